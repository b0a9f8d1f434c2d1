/*
 * Shows an image file on a crop view so the user can toggle guide lines, rotate it and export the
 * selected region as a JPG. The "Path" extra is read in init and decoded on a worker thread.
 * Rotate and export also run on worker threads. Each slow step shows a loading indicator first,
 * then posts its view changes back to the UI thread, where the indicator is hidden. Export saves
 * the cropped bitmap, passes the saved path to MediaPickerHelper, posts a RefreshScanDocEvent for
 * that file and closes the screen.
 */
package baidu.translate.zero.activity.extract;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.view.View;
import android.widget.Toast;

import application.base.common.ad.AdActivity;
import application.base.common.app.App;
import application.base.common.util.ImageUtils;

import app.media.MediaPickerHelper;

import baidu.translate.zero.R;
import baidu.translate.zero.model.RefreshScanDocEvent;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.Unit;
import kotlin.concurrent.ThreadsKt;
import kotlin.jvm.functions.Function0;

import java.io.File;
import java.util.HashMap;

import me.pqpo.smartcropperlib.view.CropImageView;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.anko.internals.AnkoInternals;

public final class ScanNext1Activity extends AdActivity {
    /**
     * Builds the block that init runs on a worker thread. hideLoading runs after both branches, so
     * the indicator shown in init is cleared whether or not decoding worked.
     */
    private static Function0<Unit> loadImageTask(final ScanNext1Activity scanNext1Activity, final String path) {
        return new Function0<Unit>() {
            @Override
            public Unit invoke() {
                // decodeFile returns null when the file is missing or not a decodable image; then
                // there is nothing to crop, so the screen closes with a file error.
                final Bitmap bitmap = BitmapFactory.decodeFile(path);
                // Views may only be changed on the UI thread, so the decoded result is handed back
                // through runOnUiThread.
                scanNext1Activity.runOnUiThread(new Runnable() {
                    @Override
                    public final void run() {
                        if (bitmap == null) {
                            Toast.makeText(scanNext1Activity, "文件错误", Toast.LENGTH_SHORT).show();
                            scanNext1Activity.finish();
                        } else {
                            ((CropImageView) scanNext1Activity.findCachedView(R.id.iv_crop)).setImageToCrop(bitmap);
                        }
                        scanNext1Activity.hideLoading();
                    }
                });
                return Unit.INSTANCE;
            }
        };
    }

    /**
     * Each press rotates the current crop image 90 degrees clockwise, swapping its width and
     * height (an 800x600 image becomes 600x800). The rotated copy then becomes the new image to
     * crop. The filter flag in createBitmap smooths the resampled pixels.
     */
    private static Function0<Unit> rotateImageTask(final ScanNext1Activity scanNext1Activity) {
        return new Function0<Unit>() {
            @Override
            public Unit invoke() {
                final Matrix matrix = new Matrix();
                matrix.setRotate(90.0f);
                Bitmap bitmap = ((CropImageView) scanNext1Activity.findCachedView(R.id.iv_crop)).getBitmap();
                final Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                scanNext1Activity.runOnUiThread(new Runnable() {
                    @Override
                    public final void run() {
                        scanNext1Activity.hideLoading();
                        ((CropImageView) scanNext1Activity.findCachedView(R.id.iv_crop)).setImageToCrop(rotated);
                    }
                });
                return Unit.INSTANCE;
            }
        };
    }

    /**
     * crop() returns only the region inside the crop frame, and that region is what gets saved as
     * a JPG under the app's image path. The saved path is used three times: it goes to
     * MediaPickerHelper, it is wrapped in the posted event, and it appears in the success toast
     * flow before the screen finishes.
     */
    private static Function0<Unit> exportImageTask(final ScanNext1Activity scanNext1Activity) {
        return new Function0<Unit>() {
            @Override
            public Unit invoke() {
                Bitmap bitmap = ((CropImageView) scanNext1Activity.findCachedView(R.id.iv_crop)).crop();
                final String savedPath = ImageUtils.saveBitmapJPG(scanNext1Activity, bitmap, App.getContext().getImgPath());
                MediaPickerHelper.pickFile(scanNext1Activity.mActivity, savedPath);
                scanNext1Activity.runOnUiThread(new Runnable() {
                    @Override
                    public final void run() {
                        scanNext1Activity.hideLoading();
                        Toast.makeText(scanNext1Activity, "导出成功！请去往系统相册查看！", Toast.LENGTH_SHORT).show();
                        EventBus.getDefault().post(new RefreshScanDocEvent(new File(savedPath)));
                        scanNext1Activity.finish();
                    }
                });
                return Unit.INSTANCE;
            }
        };
    }

    /**
     * Single shared entry point; Launcher's constructor is private, so this is its only instance.
     */
    public static final Launcher launcher = new Launcher();
    /**
     * Created on first lookup. An id whose view is not found is stored as null and looked up again
     * on the next call.
     */
    private HashMap viewCache;
    /**
     * Mirrors the crop view's guide-line setting; it starts true and flips on each guide-line
     * press.
     */
    private boolean showGuideLine = true;

    public static final class Launcher {
        private Launcher() {
        }

        /**
         * A null context is ignored. The "Type" and "Path" keys must match the keys read in init.
         */
        public final void start(Context context, int type, String path) {
            if (context != null) {
                AnkoInternals.internalStartActivity(context, ScanNext1Activity.class, new Pair[]{TuplesKt.to("Type", type), TuplesKt.to("Path", path)});
            }
        }
    }

    /**
     * The first call for an id runs findViewById and stores the result; later calls return the
     * stored view.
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
        return R.layout.activity_scan_next1;
    }

    @Override
    protected void init() {
        ((QMUITopBarLayout) findCachedView(R.id.topbar)).addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                ScanNext1Activity.this.finish();
            }
        });
        String path = getIntent().getStringExtra("Path");
        if (path == null || path.length() == 0) {
            finish();
            return;
        }
        // A missing "Type" defaults to 1, which gives the first title; any other value gives the
        // second. The type affects nothing but the title.
        int type = getIntent().getIntExtra("Type", 1);
        ((QMUITopBarLayout) findCachedView(R.id.topbar)).setTitle(type == 1 ? "文档扫描" : "图片提取");
        showLoadingC("");
        // Starts a new non-daemon thread at once, with no custom class loader and no name;
        // priority -1 keeps the default priority.
        ThreadsKt.thread(true, false, null, null, -1, loadImageTask(this, path));
    }

    /**
     * Click handler shared by the bottom buttons. The clicked view is compared with the cached
     * views. The guide-line toggle takes effect at once. Rotate and export show the indicator,
     * then run on a new thread. Any other view is ignored.
     */
    public final void onScanNextBtnClick(View view) {
        Function0<Unit> task;
        if (view.equals(findCachedView(R.id.qib_guide_line))) {
            this.showGuideLine = !this.showGuideLine;
            ((CropImageView) findCachedView(R.id.iv_crop)).setShowGuideLine(this.showGuideLine);
            return;
        }
        if (view.equals(findCachedView(R.id.qib_rotate))) {
            showLoadingC("");
            task = rotateImageTask(this);
        } else if (view.equals(findCachedView(R.id.qib_export))) {
            showLoadingC("");
            task = exportImageTask(this);
        } else {
            return;
        }
        ThreadsKt.thread(true, false, null, null, -1, task);
    }
}
