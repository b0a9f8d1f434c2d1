/*
 * Shows an image file and extracts its text through AccurateBasicOcr, once when the screen opens
 * and again whenever the user asks. Recognition first checks a stored usage count against a limit.
 * It then reads and Base64-encodes the file on a worker thread and starts OCR from the UI thread;
 * the result fills an EditText. The preview image's visibility is the state shared by these steps:
 * visible means recognition has not finished, and copy and export refuse to run in that state.
 * Export renders the text field to a JPG, saves it, posts a RefreshScanDocEvent and closes the
 * screen.
 */
package baidu.translate.zero.activity.extract;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import application.base.common.ad.AdActivity;
import application.base.common.ad.AdConfig;
import application.base.common.app.App;
import application.base.common.util.BaseSharedPreferencesUtils;
import application.base.common.util.CopyUtils;
import application.base.common.util.FileUtils;
import application.base.common.util.ImageUtils;

import app.media.MediaPickerHelper;

import baidu.translate.zero.R;
import app.translate.AccurateBasicOcr;
import app.translate.Base64Encoder;
import app.translate.OcrCallback;
import baidu.translate.zero.model.RefreshScanDocEvent;

import com.bumptech.glide.Glide;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.Unit;
import kotlin.concurrent.ThreadsKt;
import kotlin.jvm.functions.Function0;

import java.io.File;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.anko.internals.AnkoInternals;

public final class ScanNext2Activity extends AdActivity {
    /**
     * Single shared entry point; Launcher's constructor is private.
     */
    public static final ScanNext2Activity.Launcher launcher = new ScanNext2Activity.Launcher();

    /**
     * Set once in init from the "Path" extra and never null afterwards; the recognition worker
     * thread reads it.
     */
    private String mImgPath;

    private HashMap viewCache;

    /**
     * Toggles all three action buttons together, so a second recognition, copy or export cannot
     * start while one is running. Each path that ends recognition after the worker starts calls
     * this with true.
     */
    private final void setButtonsEnabled(boolean enabled) {
        findCachedView(R.id.qib_distinguish).setEnabled(enabled);
        findCachedView(R.id.qib_copy).setEnabled(enabled);
        findCachedView(R.id.qib_export).setEnabled(enabled);
    }

    /**
     * Recognition runs in two hops. A worker thread reads and encodes the file, then the UI thread
     * calls AccurateBasicOcr. Each OCR callback posts its view updates back to the UI thread.
     */
    private final void recognizeText() {
        setButtonsEnabled(false);
        showLoadingC("正在识别...");
        // When this configured value is non-empty it is used as the limit, so it must be a decimal
        // integer; Integer.parseInt throws NumberFormatException on anything else.
        String bannerCodeId_600x150 = AdConfig.getBannerCodeId_600x150();
        // "times" defaults to 1 when nothing is stored. For example, with a configured limit of 3
        // and no stored value, 1 < 3 and recognition goes on; a stored 3 stops it.
        BaseSharedPreferencesUtils preferences = new BaseSharedPreferencesUtils(mActivity, "sp");
        // Stop once the stored "times" count reaches the limit (the configured value, else 20)
        if (TextUtils.isEmpty(bannerCodeId_600x150)) {
            if (preferences.getValue("times", 1) >= 20) {
                preferences.showError();
                return;
            }
        } else {
            int times = preferences.getValue("times", 1);
            if (times >= Integer.parseInt(bannerCodeId_600x150)) {
                preferences.showError();
                return;
            }
        }
        // Same thread settings as elsewhere: started at once, non-daemon, default priority.
        ThreadsKt.thread(true, false, null, null, -1, new Function0<Unit>() {
            @Override
            public Unit invoke() {
                // The file is read and encoded on the worker thread. A null read reports a file
                // error, turns the buttons back on and ends the task without calling OCR.
                byte[] bytes = FileUtils.readFileByBytes(mImgPath);
                if (bytes == null) {
                    ScanNext2Activity.this.runOnUiThread(new Runnable() {
                        @Override
                        public final void run() {
                            ScanNext2Activity.this.hideLoading();
                            ScanNext2Activity.this.showErrorTip(findCachedView(R.id.topbar), "文件错误");
                            setButtonsEnabled(true);
                        }
                    });
                    return Unit.INSTANCE;
                }
                // Encoding a whole image can be slow, so it stays on the worker thread; only the
                // finished string crosses to the UI thread.
                final String encoded = Base64Encoder.encode(bytes);
                ScanNext2Activity.this.runOnUiThread(new Runnable() {
                    @Override
                    public final void run() {
                        // runOnUiThread runs its task immediately when it is already on the UI
                        // thread. That makes the posting in both callbacks correct whichever
                        // thread the OCR library calls back on.
                        AccurateBasicOcr.accurateBasic(ScanNext2Activity.this, encoded, new OcrCallback() {
                            @Override
                            public void onFail(final String msg) {
                                ScanNext2Activity.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public final void run() {
                                        ScanNext2Activity.this.hideLoading();
                                        ScanNext2Activity.this.showErrorTip(findCachedView(R.id.topbar), msg);
                                        setButtonsEnabled(true);
                                    }
                                });
                            }

                            @Override
                            public void onSuccess(final String result) {
                                ScanNext2Activity.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public final void run() {
                                        ScanNext2Activity.this.hideLoading();
                                        // Hiding the preview marks recognition as finished; copy
                                        // and export treat a visible preview as unfinished and
                                        // refuse.
                                        findCachedView(R.id.iv_scan).setVisibility(View.GONE);
                                        // An empty result sets only the hint and leaves the
                                        // field's text empty, so a later copy reports that there
                                        // is nothing to copy.
                                        if (result.length() == 0) {
                                            ((EditText) findCachedView(R.id.et_scan_result)).setHint("未检测到可提取文字");
                                        } else {
                                            ((EditText) findCachedView(R.id.et_scan_result)).setText(result);
                                        }
                                        setButtonsEnabled(true);
                                    }
                                });
                            }
                        });
                    }
                });
                return Unit.INSTANCE;
            }
        });
    }

    /**
     * The first call for an id runs findViewById and caches the result; an id that is not found is
     * cached as null and looked up again next time.
     */
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(id));
        if (view == null) {
            view = findViewById(id);
            this.viewCache.put(Integer.valueOf(id), view);
        }
        return view;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_scan_next2;
    }

    @Override
    protected void init() {
        String path = getIntent().getStringExtra("Path");
        // A missing extra becomes "" so mImgPath is never null. An empty path closes the screen
        // before any loading or recognition starts.
        if (path == null) {
            path = "";
        }
        this.mImgPath = path;
        if (path.length() == 0) {
            finish();
            return;
        }
        ((QMUITopBarLayout) findCachedView(R.id.topbar)).setTitle("文字提取");
        ((QMUITopBarLayout) findCachedView(R.id.topbar)).addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                ScanNext2Activity.this.finish();
            }
        });
        // Glide loads the preview asynchronously, and recognition starts straight away without
        // waiting for it.
        Glide.with(this).load(this.mImgPath).into((ImageView) findCachedView(R.id.iv_scan));
        recognizeText();
    }

    /**
     * The re-recognize branch clears the old text and shows the preview again, putting the screen
     * back into the unfinished state before starting a new recognition.
     */
    public final void onScanNextBtnClick(View view) {
        if (view.equals(findCachedView(R.id.qib_distinguish))) {
            ((EditText) findCachedView(R.id.et_scan_result)).setText("");
            findCachedView(R.id.iv_scan).setVisibility(View.VISIBLE);
            recognizeText();
        } else if (view.equals(findCachedView(R.id.qib_copy))) {
            // A visible preview means no recognition has succeeded yet. This is true while OCR
            // runs and after a failure.
            if (findCachedView(R.id.iv_scan).getVisibility() == View.VISIBLE) {
                showNormalTip(findCachedView(R.id.topbar), "未识别完成，无法复制");
                return;
            }
            // The field's current text is copied, including any edits the user has made since
            // recognition.
            String text = ((EditText) findCachedView(R.id.et_scan_result)).getText().toString();
            if (text.length() == 0) {
                showNormalTip(findCachedView(R.id.topbar), "无可复制内容");
            } else {
                CopyUtils.copyText(this.mActivity, text);
            }
        } else if (view.equals(findCachedView(R.id.qib_export))) {
            if (findCachedView(R.id.iv_scan).getVisibility() == View.VISIBLE) {
                showNormalTip(findCachedView(R.id.topbar), "未识别完成，不可导出");
                return;
            }
            // The indicator is shown before the field is drawn. It is hidden only after the save
            // completes, together with the success toast.
            showLoadingC("");
            // The exported image is a rendering of the result field, not the scanned picture. It
            // is drawn here on the UI thread; the worker thread only saves it.
            final Bitmap viewBitmap = ImageUtils.getViewBitmap(findCachedView(R.id.et_scan_result));
            ThreadsKt.thread(true, false, null, null, -1, new Function0<Unit>() {
                @Override
                public Unit invoke() {
                    // Saved under the same app image path used by the crop screen. The returned
                    // path feeds the picker helper, the posted event and the toast flow.
                    final String path = ImageUtils.saveBitmapJPG(ScanNext2Activity.this, viewBitmap, App.getContext().getImgPath());
                    MediaPickerHelper.pickFile(ScanNext2Activity.this.mActivity, path);
                    ScanNext2Activity.this.runOnUiThread(new Runnable() {
                        @Override
                        public final void run() {
                            ScanNext2Activity.this.hideLoading();
                            Toast.makeText(ScanNext2Activity.this, "导出成功！请去往系统相册查看！", Toast.LENGTH_SHORT).show();
                            EventBus.getDefault().post(new RefreshScanDocEvent(new File(path)));
                            ScanNext2Activity.this.finish();
                        }
                    });
                    return Unit.INSTANCE;
                }
            });
        }
    }

    public static final class Launcher {
        private Launcher() { }

        /**
         * Unlike the crop screen's launcher, this sends only "Path"; a null context is ignored.
         */
        public final void start(Context context, String path) {
            if (context != null) {
                AnkoInternals.internalStartActivity(context, ScanNext2Activity.class, new Pair[]{TuplesKt.to("Path", path)});
            }
        }
    }
}
