/*
 * Shows a picture translated by BaiduTranslator and lets the user export it. init reads three
 * intent extras and increments a use counter in shared preferences, then translateImage starts the
 * request. On success, the JSON reply is parsed and the returned image is decoded into the
 * PhotoView, and an export button is shown that saves that bitmap as a JPG once storage permission
 * is granted. Every callback moves back to the UI thread with runOnUiThread, and each outcome
 * hides the loading dialog opened before the request. findCachedView memoizes view lookups for all
 * the listeners.
 */
package baidu.translate.zero.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import application.base.common.ad.AdActivity;
import application.base.common.base.BaseActivity;
import application.base.common.permissions.MyPermissionsUtils;
import application.base.common.util.BaseSharedPreferencesUtils;
import application.base.common.util.ImageUtils;

import baidu.translate.zero.R;
import baidu.translate.zero.model.PictureTranslateModel;
import app.translate.BaiduTranslator;
import app.translate.OcrCallback;

import com.github.chrisbanes.photoview.PhotoView;
import com.google.gson.Gson;

import java.util.HashMap;

import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.jvm.internal.DefaultConstructorMarker;

import org.jetbrains.anko.internals.AnkoInternals;

public final class TranslatePictureActivity extends AdActivity
{
    /**
     * Shared launcher whose start writes the same three extra keys that init reads back, so a key
     * renamed on one side must be renamed on the other.
     */
    public static final TranslatePictureLauncher Companion = new TranslatePictureLauncher(null);
    private HashMap viewCache;

    /**
     * Static accessors let the anonymous callbacks below reach the inherited mActivity and
     * mContext fields.
     */
    public static final BaseActivity getBaseActivity(TranslatePictureActivity translatePictureActivity)
    {
        return translatePictureActivity.mActivity;
    }

    public static final Context getActivityContext(TranslatePictureActivity translatePictureActivity)
    {
        return translatePictureActivity.mContext;
    }

    /**
     * The loading dialog opened here is closed on every path: failure, success, error code and
     * parse exception each call hideLoading or run after it.
     */
    private final void translateImage(String path, String languageFrom, String languageTo)
    {
        showLoadingC("正在翻译...");
        BaiduTranslator.translateImage(this, path, languageFrom, languageTo, new OcrCallback()
        {
            @Override
            public void onFail(final String msg)
            {
                // runOnUiThread carries the hide and the toast to the UI thread, whichever thread
                // invokes onFail.
                TranslatePictureActivity.this.runOnUiThread(new Runnable()
                {
                    @Override
                    public final void run()
                    {
                        TranslatePictureActivity.this.hideLoading();
                        Toast.makeText(TranslatePictureActivity.getActivityContext(TranslatePictureActivity.this), msg, Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onSuccess(final String result)
            {
                TranslatePictureActivity.this.runOnUiThread(new Runnable()
                {
                    @Override
                    public final void run()
                    {
                        TranslatePictureActivity.this.hideLoading();
                        try
                        {
                            // A reply that fails to parse, or a null model or data that throws on
                            // access, lands in the catch below, which shows a failure toast and
                            // closes the screen.
                            final PictureTranslateModel pictureTranslateModel = new Gson().fromJson(result, PictureTranslateModel.class);
                            // Only error_code 0 counts as success; any other code shows the
                            // server's error_msg and finishes.
                            if(pictureTranslateModel.getError_code() == 0)
                            {
                                // The decoded bitmap is captured by the export listener, so export
                                // saves exactly the image being displayed.
                                final Bitmap bitmap = ImageUtils.toBitmap(pictureTranslateModel.getData().getPasteImg());
                                ((PhotoView)TranslatePictureActivity.this.findCachedView(R.id.photo_view)).setImageBitmap(bitmap);
                                // The export button becomes visible only after a successful
                                // translation.
                                TranslatePictureActivity.this.findCachedView(R.id.qib_export).setVisibility(View.VISIBLE);
                                TranslatePictureActivity.this.findCachedView(R.id.qib_export).setOnClickListener(new View.OnClickListener()
                                {
                                    @Override
                                    public final void onClick(View view)
                                    {
                                        MyPermissionsUtils.requestStoragePermission(TranslatePictureActivity.getBaseActivity(TranslatePictureActivity.this), TranslatePictureActivity.this.getString(R.string.storage_permission_tip), new MyPermissionsUtils.HavePermissionListener()
                                        {
                                            @Override
                                            public final void havePermission()
                                            {
                                                // Saving runs on a new thread so the file write
                                                // stays off the UI thread; the toast and finish go
                                                // back through runOnUiThread.
                                                TranslatePictureActivity.this.showLoadingC("导出中...");
                                                (new Thread(new Runnable()
                                                {
                                                    @Override
                                                    public final void run()
                                                    {
                                                        ImageUtils.saveBitmapJPG(TranslatePictureActivity.getActivityContext(TranslatePictureActivity.this), bitmap);
                                                        TranslatePictureActivity.this.runOnUiThread(new Runnable()
                                                        {
                                                            @Override
                                                            public final void run()
                                                            {
                                                                TranslatePictureActivity.this.hideLoading();
                                                                Toast.makeText(TranslatePictureActivity.getActivityContext(TranslatePictureActivity.this), "图片导出成功~", Toast.LENGTH_SHORT).show();
                                                                // The screen closes after a successful export.
                                                                TranslatePictureActivity.this.finish();
                                                            }

                                                        });
                                                    }

                                                })).start();
                                            }

                                        });
                                    }

                                });
                            }
                            else
                            {
                                // This already runs inside a UI-thread runnable, so runOnUiThread
                                // executes the body at once rather than queuing it.
                                TranslatePictureActivity.this.runOnUiThread(new Runnable()
                                {
                                    @Override
                                    public final void run()
                                    {
                                        Toast.makeText(TranslatePictureActivity.getActivityContext(TranslatePictureActivity.this), pictureTranslateModel.getError_msg(), Toast.LENGTH_SHORT).show();
                                        TranslatePictureActivity.this.finish();
                                    }

                                });
                            }
                        }
                        catch(Exception exception)
                        {
                            exception.printStackTrace();
                            Toast.makeText(TranslatePictureActivity.getActivityContext(TranslatePictureActivity.this), "识别失败！", Toast.LENGTH_SHORT).show();
                            TranslatePictureActivity.this.finish();
                        }
                    }

                });
            }

        });
    }

    /**
     * Lazily creates the map and looks each id up with findViewById only on first use. For
     * example, the first call for R.id.photo_view searches the layout and later calls return the
     * stored view. A null lookup result is stored, but get still returns null, so the search is
     * repeated next time.
     */
    public View findCachedView(int id)
    {
        if(this.viewCache == null)
            this.viewCache = new HashMap();
        View view = (View)this.viewCache.get(Integer.valueOf(id));
        if(view == null)
        {
            view = findViewById(id);
            this.viewCache.put(Integer.valueOf(id), view);
        }
        return view;
    }

    @Override
    protected int getContentViewId()
    {
        return R.layout.activity_translate_picture;
    }

    @Override
    protected void init()
    {
        // The back button only closes the screen.
        findCachedView(R.id.qib_back).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public final void onClick(View view)
            {
                TranslatePictureActivity.this.finish();
            }

        });
        String picturePath = getIntent().getStringExtra("picturePath");
        String languageFrom = getIntent().getStringExtra("languageFrom");
        String languageTo = getIntent().getStringExtra("languageTo");
        // If any of the three extras is null or empty, the screen shows a toast and finishes
        // without touching the use counter.
        if((picturePath == null) || (picturePath.length() == 0) || (languageFrom == null) || (languageFrom.length() == 0) || (languageTo == null) || (languageTo.length() == 0)){
            Toast.makeText(this,"翻译参数错误！",Toast.LENGTH_SHORT).show();
            finish();
        }else {
            // "times" defaults to 1 when absent and is checked before being incremented. Launch n
            // reads n and stores n+1, so launches 1 to 19 translate and the 20th reads 20 and
            // stops. In the blocked case showError runs and init returns without finishing,
            // translating or loading banners.
            BaseSharedPreferencesUtils sp = new BaseSharedPreferencesUtils(mActivity,"sp");
            if (sp.getValue("times",1)>=20){
                sp.showError();
                return;
            }
            sp.putValue("times",sp.getValue("times",1)+1);
            translateImage(picturePath,languageFrom,languageTo);
            // The banners load after the translation request has been started, not after it
            // completes.
            showSecondPage_TwoBanner((FrameLayout)findCachedView(R.id.banner1), (FrameLayout)findCachedView(R.id.banner2));
        }
    }

    public static final class TranslatePictureLauncher
    {
        private TranslatePictureLauncher()
        {
        }

        /**
         * The marker argument is ignored; this only delegates to the private constructor.
         */
        public TranslatePictureLauncher(DefaultConstructorMarker marker)
        {
            this();
        }

        public final void start(Context context, String path, String languageFrom, String languageTo)
        {
            // A null context is ignored silently; otherwise the three values go in as extras under
            // the keys init expects.
            if(context != null)
                AnkoInternals.internalStartActivity(context, TranslatePictureActivity.class, new Pair[]{TuplesKt.to("picturePath", path), TuplesKt.to("languageFrom", languageFrom), TuplesKt.to("languageTo", languageTo)});
        }

    }

}
