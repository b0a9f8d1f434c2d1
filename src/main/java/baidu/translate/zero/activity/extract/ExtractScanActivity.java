/*
 * Captures an image with the camera or picks one from the gallery, lets the user choose one of
 * three scan types, and forwards the image after a video ad closes. init reads the "Type" extra,
 * then either calls setupScanner directly or shows an empty view whose button requests camera and
 * storage permissions and calls setupScanner once they are granted. A camera capture
 * (onSavePictureSuccess) and a picker result both go through handleImagePath, which stores
 * scanPath and shows the video ad. adCloseCallBack then reads scanPath and scanType to choose the
 * next screen. The tab listeners, the ad callback and the launcher all share scanType and scanPath
 * through static accessors that the anonymous classes call.
 */
package baidu.translate.zero.activity.extract;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.widget.TextView;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;

import application.base.common.ad.AdActivity;
import application.base.common.base.BaseActivity;
import application.base.common.permissions.MyPermissionsUtils;

import baidu.translate.zero.R;
import baidu.translate.zero.view.CameraController;
import baidu.translate.zero.view.CameraFocusView;

import com.bumptech.glide.Glide;
import com.doris.media.picker.model.MediaModel;
import com.doris.media.picker.model.MediaPickerParameter;
import com.doris.media.picker.result.MediaPickerResult;
import com.doris.media.picker.result.contract.MediaPickerContract;
import com.qmuiteam.qmui.widget.QMUIEmptyView;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView2;

import f.c.a.a.j.j_2;
import f.f.a.i0;

import java.util.HashMap;

import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.anko.internals.AnkoInternals;

@SuppressLint("all")
public final class ExtractScanActivity extends AdActivity implements CameraController.CameraListener
{
    /**
     * The launcher's start writes the "Type" extra that init reads into scanType.
     */
    public static final ExtractScanLauncher companion;
    private CameraController cameraController;
    private ActivityResultLauncher<MediaPickerParameter> pickerLauncher;
    /**
     * Starts at 1 and is only replaced when the intent carries "Type". Values 1 to 3 match the
     * three tabs, and the tab listeners rewrite it on every tap.
     */
    private int scanType;
    /**
     * Null means no image is waiting. adCloseCallBack clears it after every ad close, so a path is
     * forwarded at most once.
     */
    private String scanPath;
    private HashMap viewCache;

    static
    {
        companion = new ExtractScanLauncher(null);
    }

    public ExtractScanActivity()
    {
        this.scanType = 1;
    }

    /**
     * Static getters and setters used by the anonymous listeners and runnables to read and write
     * the activity's private state.
     */
    public static final String getScanPath(ExtractScanActivity extractScanActivity)
    {
        return extractScanActivity.scanPath;
    }

    public static final BaseActivity getBaseActivity(ExtractScanActivity extractScanActivity)
    {
        return extractScanActivity.mActivity;
    }

    public static final CameraController getCameraController(ExtractScanActivity extractScanActivity)
    {
        return extractScanActivity.cameraController;
    }

    public static final Context getActivityContext(ExtractScanActivity extractScanActivity)
    {
        return extractScanActivity.mContext;
    }

    public static final int getScanType(ExtractScanActivity extractScanActivity)
    {
        return extractScanActivity.scanType;
    }

    public static final ActivityResultLauncher getPickerLauncher(ExtractScanActivity extractScanActivity)
    {
        return extractScanActivity.pickerLauncher;
    }

    public static final void requestScanStart(ExtractScanActivity extractScanActivity)
    {
        extractScanActivity.setupScanner();
    }

    public static final void onPickedPath(ExtractScanActivity extractScanActivity, String path)
    {
        extractScanActivity.handleImagePath(path);
    }

    public static final void setScanPath(ExtractScanActivity extractScanActivity, String path)
    {
        extractScanActivity.scanPath = path;
    }

    public static final void setScanType(ExtractScanActivity extractScanActivity, int type)
    {
        extractScanActivity.scanType = type;
    }

    /**
     * Runs from init when both i0.f checks pass, or later from the permission callback. It hides
     * the empty view, reveals the preview, wires every control and creates the CameraController.
     */
    private final void setupScanner()
    {
        ((QMUIEmptyView)this.findCachedView(R.id.empty_view)).hide();
        findCachedView(R.id.texture_view).setVisibility(View.VISIBLE);
        findCachedView(R.id.tv_scan_type1).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public final void onClick(View view)
            {
                // Each type tab shows its own check mark and hides the others. It turns its label
                // white and the other two black, then stores its type. The three
                // listeners must stay in step with the switch below and with adCloseCallBack.
                findCachedView(R.id.iv_scan_check1).setVisibility(View.VISIBLE);
                findCachedView(R.id.iv_scan_check2).setVisibility(View.INVISIBLE);
                findCachedView(R.id.iv_scan_check3).setVisibility(View.INVISIBLE);
                ((TextView)findCachedView(R.id.tv_scan_type1)).setTextColor(Color.WHITE);
                ((TextView)findCachedView(R.id.tv_scan_type2)).setTextColor(Color.BLACK);
                ((TextView)findCachedView(R.id.tv_scan_type3)).setTextColor(Color.BLACK);
                setScanType(ExtractScanActivity.this, 1);
            }

        });
        findCachedView(R.id.tv_scan_type2).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public final void onClick(View view)
            {
                findCachedView(R.id.iv_scan_check1).setVisibility(View.INVISIBLE);
                findCachedView(R.id.iv_scan_check2).setVisibility(View.VISIBLE);
                findCachedView(R.id.iv_scan_check3).setVisibility(View.INVISIBLE);
                ((TextView)findCachedView(R.id.tv_scan_type1)).setTextColor(Color.BLACK);
                ((TextView)findCachedView(R.id.tv_scan_type2)).setTextColor(Color.WHITE);
                ((TextView)findCachedView(R.id.tv_scan_type3)).setTextColor(Color.BLACK);
                setScanType(ExtractScanActivity.this, 2);
            }

        });
        findCachedView(R.id.tv_scan_type3).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public final void onClick(View view)
            {
                findCachedView(R.id.iv_scan_check1).setVisibility(View.INVISIBLE);
                findCachedView(R.id.iv_scan_check2).setVisibility(View.INVISIBLE);
                findCachedView(R.id.iv_scan_check3).setVisibility(View.VISIBLE);
                ((TextView)findCachedView(R.id.tv_scan_type1)).setTextColor(Color.BLACK);
                ((TextView)findCachedView(R.id.tv_scan_type2)).setTextColor(Color.BLACK);
                ((TextView)findCachedView(R.id.tv_scan_type3)).setTextColor(Color.WHITE);
                setScanType(ExtractScanActivity.this, 3);
            }

        });
        // Selects the tab matching the current scanType, and callOnClick replays that tab's
        // listener so the check marks, colours and stored type agree. Any value other than 2 or 3
        // falls to tab 1, whose listener then stores 1. For example, a "Type" of 5 ends up as
        // scanType 1.
        TextView textView;
        switch(this.scanType)
        {
            case 2:
                textView = (TextView)findCachedView(R.id.tv_scan_type2);
                break;
            default:
                textView = (TextView)findCachedView(R.id.tv_scan_type1);
                break;
            case 3:
                textView = (TextView)findCachedView(R.id.tv_scan_type3);
                break;
        }
        textView.callOnClick();
        findCachedView(R.id.qiv_picture).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public final void onClick(View view)
            {
                // pickerLauncher is assigned in init and is used only when this thumbnail is
                // tapped. The picked path returns through the result callback registered there.
                ExtractScanActivity.getPickerLauncher(ExtractScanActivity.this).launch(new MediaPickerParameter());
            }

        });
        findCachedView(R.id.qib_close).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public final void onClick(View view)
            {
                ExtractScanActivity.this.finish();
            }

        });
        // The controller draws its preview on the texture view, and this activity is its listener,
        // so onSavePictureSuccess and onCameraError arrive here.
        this.cameraController = new CameraController(this, (TextureView)findCachedView(R.id.texture_view));
        this.cameraController.setCameraListener(this);
        findCachedView(R.id.camera_focus_view).setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public final boolean onTouch(View view, MotionEvent event)
            {
                // Only ACTION_DOWN starts a focus. The listener returns true for every event, so
                // the whole gesture stays with this view.
                if(event.getAction() == MotionEvent.ACTION_DOWN)
                {
                    ((CameraFocusView)findCachedView(R.id.camera_focus_view)).showFocusAt(event.getX(), event.getY());
                    CameraController cameraController = ExtractScanActivity.getCameraController(ExtractScanActivity.this);
                    if(cameraController != null)
                    {
                        // The controller receives the focus view's size along with the touch
                        // coordinates.
                        int width = findCachedView(R.id.camera_focus_view).getWidth();
                        int height = findCachedView(R.id.camera_focus_view).getHeight();
                        float x = event.getX();
                        float y = event.getY();
                        // Hides the focus indicator once the camera has finished focusing
                        class FocusDoneCallback extends Lambda<Unit> implements Function0<Unit>
                        {
                            @Override
                            public Unit invoke()
                            {
                                hideFocusView();
                                return Unit.INSTANCE;
                            }

                            public final void hideFocusView()
                            {
                                ((CameraFocusView)findCachedView(R.id.camera_focus_view)).resetFocus();
                            }
                            FocusDoneCallback()
                            {
                                super(0);
                            }
                        }
                        // The controller invokes this callback when focusing ends, which resets
                        // the indicator that showFocusAt displayed.
                        cameraController.focusAt(width, height, x, y, new FocusDoneCallback());
                    }
                }
                return true;
            }

        });
        findCachedView(R.id.qib_take_picture).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public final void onClick(View view)
            {
                CameraController cameraController = ExtractScanActivity.getCameraController(ExtractScanActivity.this);
                if(cameraController != null)
                    cameraController.takePicture();
            }

        });
    }

    /**
     * Camera captures and picked images both end here. The image is not forwarded yet; navigation
     * waits for adCloseCallBack after the video ad.
     */
    private final void handleImagePath(String path)
    {
        this.scanPath = path;
        showVideoAd();
    }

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
    public void onCameraError()
    {
        // The error tip is anchored on the capture button.
        showErrorTip(findCachedView(R.id.qib_take_picture), "拍摄异常！");
    }

    @Override
    protected void adCloseCallBack()
    {
        super.adCloseCallBack();
        // The navigation runs as a message posted to the tab view's queue, not inside the callback
        // itself.
        findCachedView(R.id.tv_scan_type1).post(new Runnable()
        {
            @Override
            public final void run()
            {
                // With no pending path, nothing is launched and the screen stays open. Type 2
                // opens ScanNext2Activity with only the path, and types 1 and 3 open
                // ScanNext1Activity with the type and path, after which this screen finishes.
                if(ExtractScanActivity.getScanPath(ExtractScanActivity.this) != null)
                {
                    if(ExtractScanActivity.getScanType(ExtractScanActivity.this) == 2)
                        ScanNext2Activity.launcher.start(ExtractScanActivity.getActivityContext(ExtractScanActivity.this), ExtractScanActivity.getScanPath(ExtractScanActivity.this));
                    else
                        ScanNext1Activity.launcher.start(ExtractScanActivity.getActivityContext(ExtractScanActivity.this), ExtractScanActivity.getScanType(ExtractScanActivity.this), ExtractScanActivity.getScanPath(ExtractScanActivity.this));
                    ExtractScanActivity.this.finish();
                }
                // Cleared on both branches, so a later ad close without a new image launches
                // nothing.
                ExtractScanActivity.setScanPath(ExtractScanActivity.this, null);
            }

        });
    }

    @Override
    public void onSavePictureSuccess(String path)
    {
        handleImagePath(path);
    }

    @Override
    protected int getContentViewId()
    {
        return R.layout.activity_extract_scan;
    }

    @Override
    protected void init()
    {
        // The current value, 1 from the constructor, serves as the default when the intent has no
        // "Type".
        this.scanType = getIntent().getIntExtra("Type", this.scanType);
        // Setup happens immediately only when both i0.f calls return true. Otherwise the empty
        // view's button requests storage and camera together, and the grant callback calls
        // setupScanner.
        if(i0.f(this.mActivity, "android.permission.WRITE_EXTERNAL_STORAGE") && i0.f(this.mActivity, "android.permission.CAMERA"))
        {
            setupScanner();
        }else
        {
            ((QMUIEmptyView)findCachedView(R.id.empty_view)).show(false, "该功能需要相机权限进行拍摄、扫描，存储权限来保存拍摄的照片", "", "点击申请权限", new View.OnClickListener()
            {
                @Override
                public final void onClick(View view)
                {
                    MyPermissionsUtils.requestPermissions(ExtractScanActivity.getBaseActivity(ExtractScanActivity.this), ExtractScanActivity.this.getString(R.string.camera_permission_tip), new MyPermissionsUtils.HavePermissionListener()
                    {
                        @Override
                        public final void havePermission()
                        {
                            ExtractScanActivity.requestScanStart(ExtractScanActivity.this);
                        }

                    }, "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA");
                }

            });

        }
        // Only a result whose isPicker() is true passes its first path to handleImagePath; any
        // other result is ignored.
        this.pickerLauncher = registerForActivityResult(new MediaPickerContract(), new ActivityResultCallback<MediaPickerResult>()
        {
            @Override
            public final void onActivityResult(MediaPickerResult result)
            {
                if(result.isPicker())
                {
                    ExtractScanActivity.onPickedPath(ExtractScanActivity.this, result.getFirstPath());
                }
            }

        });
        // The callback passed to j_2.a loads the given MediaModel's path into the qiv_picture
        // thumbnail with Glide.
        j_2.a(this.mActivity, new j_2.a()
        {
            @Override
            public final void a(MediaModel media)
            {
                Glide.with(ExtractScanActivity.getActivityContext(ExtractScanActivity.this)).load(media.getPath()).into((QMUIRadiusImageView2)findCachedView(R.id.qiv_picture));
            }

        });
    }

    @Override
    protected boolean isStatusTextBlack()
    {
        // Returns false so the base class does not use black status bar text on this screen.
        return false;
    }

    public static final class ExtractScanLauncher
    {
        private ExtractScanLauncher()
        {
        }

        public ExtractScanLauncher(DefaultConstructorMarker marker)
        {
            this();
        }

        public final void start(Context context, int type)
        {
            // A null context is ignored; otherwise the type is passed under the "Type" key that
            // init reads.
            if(context != null)
                AnkoInternals.internalStartActivity(context, ExtractScanActivity.class, new Pair[]{TuplesKt.to("Type", type)});
        }

    }

}
