package baidu.translate.zero.activity;

import android.annotation.SuppressLint;
import android.graphics.Typeface;
import android.util.Log;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import application.base.common.ad.AdActivity;
import application.base.common.base.BaseActivity;
import application.base.common.permissions.MyPermissionsUtils;

import app.resource.LayoutIds;
import app.resource.ViewIds;

import baidu.translate.zero.view.CameraController;
import baidu.translate.zero.view.CameraFocusView;

import com.doris.media.picker.model.MediaPickerParameter;
import com.doris.media.picker.result.MediaPickerResult;
import com.doris.media.picker.result.contract.MediaPickerContract;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;

import f.f.a.i0;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import java.util.HashMap;

/**
 * Camera screen for photo recognition. It previews through a CameraController on a TextureView,
 * sets focus where the user taps, switches between cameras, takes a picture, or lets the user pick
 * an image from the album. Each captured or picked image path is passed to
 * RecognitionActivity.Companion.start, and then this activity finishes. cameraController stays
 * null until the CAMERA permission check passes, either in init, after a MyPermissionsUtils grant,
 * or on return from system settings. Every action handler looks at it first, and most show the tip
 * "请先授权" when it is null. Static accessors let the anonymous listeners reach private state.
 * onDestroy stops the preview and releases the camera.
 */
@SuppressLint("all")
public final class PhotographActivity extends AdActivity implements CameraController.CameraListener {

    /**
     * Null until the permission path creates it, and each action handler checks this before it
     * acts.
     */
    private CameraController cameraController;
    /**
     * Set in init by registerForActivityResult and launched from the album button.
     */
    private ActivityResultLauncher<MediaPickerParameter> pickerLauncher;

    private boolean hasCameraPermission() {
        // The result decides whether init and turnSystemPermissionBack build the camera
        // controller.
        return i0.f(this.mContext, "android.permission.CAMERA");
    }


    // Views already looked up, keyed by id
    private HashMap viewCache;

    /**
     * The listeners set here on qib_camera and qib_photograph are replaced by the second pair
     * further down, because a view keeps only its last click listener. The later pair is the one
     * that runs.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void bindClickListeners() {
        this.viewById(ViewIds.qib_camera).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                if (PhotographActivity.getCameraController(PhotographActivity.this) == null) {
                    PhotographActivity.showTipAt(PhotographActivity.this, view, "请先授权");
                } else {
                    CameraController controller = PhotographActivity.getCameraController(PhotographActivity.this);
                    if (controller != null) {
                        controller.switchCamera();
                    }
                }
            }
        });
        // Focus runs on the touch-down position, relative to the focus view.
        viewById(ViewIds.camera_focus_view).setOnTouchListener(
                new View.OnTouchListener() {
                    @Override
                    public final boolean onTouch(View view, MotionEvent event) {
                        // Focusing starts only on touch down.
                        if (event.getAction() == MotionEvent.ACTION_DOWN) {
                            if (PhotographActivity.getCameraController(PhotographActivity.this) == null) {
                                PhotographActivity.showTipAt(PhotographActivity.this, view, "请先授权");
                            } else {
                                ((CameraFocusView) PhotographActivity.this
                                        .viewById(ViewIds.camera_focus_view))
                                        .showFocusAt(event.getX(), event.getY());
                                CameraController controller =
                                        PhotographActivity.getCameraController(PhotographActivity.this);
                                if (controller != null) {
                                    // The view's width and height are passed with the touch point
                                    // so the controller can relate the tap to the preview area.
                                    // ResetFocusAction is the callback that runs when focusing is
                                    // done.
                                    int width = PhotographActivity.this.viewById(ViewIds.camera_focus_view).getWidth();
                                    controller.focusAt(width, PhotographActivity.this.viewById(ViewIds.camera_focus_view).getHeight(), event.getX(),
                                            event.getY(), new ResetFocusAction());
                                }
                            }
                        }
                        // Returning true consumes the whole gesture, so the move and up events
                        // also come here, where they are ignored.
                        return true;
                    }

                    // Hides the focus indicator once focusing has finished
                    final class ResetFocusAction extends Lambda implements Function0 {
                        public final void resetFocusView() {
                            ((CameraFocusView) PhotographActivity.this
                                    .viewById(ViewIds.camera_focus_view))
                                    .resetFocus();
                        }

                        /**
                         * A Kotlin Function0 has to return a value, so Unit.INSTANCE stands in for
                         * void.
                         */
                        @Override
                        public Object invoke() {
                            this.resetFocusView();
                            return Unit.INSTANCE;
                        }

                        /**
                         * The argument 0 is the arity passed to Kotlin's Lambda base for a
                         * function that takes no parameters.
                         */
                        ResetFocusAction() {
                            super(0);
                        }
                    }
                });
        this.viewById(ViewIds.qib_photograph)
                .setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public final void onClick(View view) {
                                if (PhotographActivity.getCameraController(PhotographActivity.this) == null) {
                                    PhotographActivity.showTipAt(PhotographActivity.this, view, "请先授权");
                                } else {
                                    CameraController controller =
                                            PhotographActivity.getCameraController(PhotographActivity.this);
                                    if (controller != null) {
                                        controller.takePicture();
                                    }
                                }
                            }
                        });
        // This replaces the earlier camera-switch listener. With no controller it does nothing and
        // shows no tip.
        viewById(ViewIds.qib_camera)
                .setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public final void onClick(View view) {
                                CameraController controller =
                                        PhotographActivity.getCameraController(PhotographActivity.this);
                                if (controller != null) {
                                    controller.switchCamera();
                                }
                            }
                        });
        // This is the picture listener that stays in effect: it takes a picture, or shows the
        // permission tip when there is no controller.
        viewById(ViewIds.qib_photograph)
                .setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public final void onClick(View view) {
                                CameraController controller =
                                        PhotographActivity.getCameraController(PhotographActivity.this);
                                if (controller != null) {
                                    controller.takePicture();
                                } else {
                                    PhotographActivity.showTipAt(PhotographActivity.this, view, "请先授权");
                                }
                            }
                        });
    }

    /**
     * The checked button is drawn at 16sp bold and the others at 12sp regular, so the selected
     * type stands out.
     */
    private void styleRadioButton(RadioButton button) {
        Typeface typeface;
        if (button.isChecked()) {
            button.setTextSize(16.0F);
            typeface = Typeface.DEFAULT_BOLD;
        } else {
            button.setTextSize(12.0F);
            typeface = Typeface.DEFAULT;
        }

        button.setTypeface(typeface);
    }

    public View viewById(int resId) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View) this.viewCache.get(resId);
        if (view == null) {
            view = this.findViewById(resId);
            this.viewCache.put(resId, view);
        }

        return view;
    }

    @Override
    public void onCameraError() {
        // The error tip is anchored to the top bar, since the failure belongs to no particular
        // button.
        showErrorTip(viewById(ViewIds.top_bar), "拍摄异常！");
    }

    @Override
    public void onSavePictureSuccess(String path) {
        // Only one capture is made per visit: the path goes to recognition and this screen closes.
        // The path is also logged.
        RecognitionActivity.Companion.start(this,path);
        Log.d("89757","onSavePictureSuccess: "+path);
        finish();
    }

    @Override
    protected int getContentViewId() {
        return LayoutIds.photograph;
    }

    @Override
    protected void init() {
        ((QMUITopBarLayout) this.viewById(ViewIds.top_bar))
                .setTitle("拍照识图");
        ((QMUITopBarLayout) this.viewById(ViewIds.top_bar))
                .addLeftBackImageButton()
                .setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public final void onClick(View view) {
                                PhotographActivity.this.finish();
                            }
                        });
        ((RadioGroup) this.viewById(ViewIds.rg_type))
                .setOnCheckedChangeListener(
                        new RadioGroup.OnCheckedChangeListener() {

                            @Override
                            public final void onCheckedChanged(RadioGroup group, int checkedId) {
                                // All three buttons are restyled on any change, so the button that
                                // was checked before returns to the plain style.
                                if (checkedId == ViewIds.rb_type1 || checkedId == ViewIds.rb_type2 || checkedId == ViewIds.rb_type3) {
                                    PhotographActivity.updateRadioButton(PhotographActivity.this, (RadioButton) PhotographActivity.this.viewById(ViewIds.rb_type1));
                                    PhotographActivity.updateRadioButton(PhotographActivity.this, (RadioButton) PhotographActivity.this.viewById(ViewIds.rb_type2));
                                    PhotographActivity.updateRadioButton(PhotographActivity.this, (RadioButton) PhotographActivity.this.viewById(ViewIds.rb_type3));
                                }
                            }
                        });
        // Check the radio button of the requested type
        int type = getIntent().getIntExtra("TYPE", 1);
        // The "TYPE" extra defaults to 1, which checks rb_type2. Values other than 0–2 leave all
        // three unchecked. The change listener is registered first, so this setChecked also
        // applies the bold style.
        switch (type) {
            case 0:
                ((RadioButton) this.viewById(ViewIds.rb_type1)).setChecked(true);
                break;
            case 1:
                ((RadioButton) this.viewById(ViewIds.rb_type2)).setChecked(true);
                break;
            case 2:
                ((RadioButton) this.viewById(ViewIds.rb_type3)).setChecked(true);
                break;
        }

        FrameLayout bottomBanner = (FrameLayout) this.viewById(ViewIds.fl_banner2);
        FrameLayout roundBanner = (FrameLayout) this.viewById(ViewIds.fl_banner1);
        // The round banner goes first and the bottom banner second, as showSecondPage_TwoBanner
        // expects.
        this.showSecondPage_TwoBanner(roundBanner, bottomBanner);
        // The callback acts only when result.isPicker() is true. It then sends the first picked
        // item's path to RecognitionActivity and finishes; otherwise nothing happens.
        this.pickerLauncher =
                this.registerForActivityResult(
                                new MediaPickerContract(),
                                new ActivityResultCallback<MediaPickerResult>() {
                                    @Override
                                    public void onActivityResult(MediaPickerResult result) {
                                        if (result.isPicker()) {
                                            RecognitionActivity.Companion.start(PhotographActivity.this, result.getFirst().getPath());
                                            PhotographActivity.this.finish();
                                        }
                                    }
                                });
        this.viewById(ViewIds.qib_album)
                .setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public final void onClick(View view) {
                                // Picking from the album is also gated on cameraController, so it
                                // needs the camera permission as well.
                                if (PhotographActivity.getCameraController(PhotographActivity.this) == null) {
                                    PhotographActivity.showTipAt(PhotographActivity.this, view, "请先授权");
                                } else {
                                    ActivityResultLauncher launcher = PhotographActivity.getPickerLauncher(PhotographActivity.this);
                                    if (launcher != null) {
                                        launcher.launch((new MediaPickerParameter()).image());
                                    }
                                }
                            }
                        });
        // Runs after the picker is registered; all of its handlers read cameraController each
        // time, so it can be created later.
        this.bindClickListeners();

        // With the permission, the preview and shutter are shown, the prompt views are hidden, and
        // the controller is created with this activity as its listener.
        if (hasCameraPermission()) {
            this.viewById(ViewIds.texture_view).setVisibility(View.VISIBLE);
            this.viewById(ViewIds.qib_photograph).setVisibility(View.VISIBLE);
            this.viewById(ViewIds.qib_start).setVisibility(View.GONE);
            this.viewById(ViewIds.tv_permission).setVisibility(View.GONE);
            this.cameraController = new CameraController(this, (TextureView) this.viewById(ViewIds.texture_view));
            this.cameraController.setCameraListener(this);
        } else {
            // Without permission only the start button and the permission text show.
            // cameraController stays null, so every camera action is refused.
            this.viewById(ViewIds.qib_start).setVisibility(View.VISIBLE);
            this.viewById(ViewIds.tv_permission).setVisibility(View.VISIBLE);
        }
        this.viewById(ViewIds.qib_start)
                .setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public final void onClick(View view) {
                                // The permission request carries the label "拍照识别". When it is
                                // granted, havePermission repeats the same view switch and
                                // controller setup as init.
                                MyPermissionsUtils.requestPermissions(
                                        PhotographActivity.getActivity(PhotographActivity.this),
                                        "拍照识别",
                                        new MyPermissionsUtils.HavePermissionListener() {
                                            @Override
                                            public final void havePermission() {
                                                PhotographActivity.this.viewById(ViewIds.texture_view).setVisibility(View.VISIBLE);
                                                PhotographActivity.this.viewById(ViewIds.qib_photograph).setVisibility(View.VISIBLE);
                                                PhotographActivity.this.viewById(ViewIds.qib_start).setVisibility(View.GONE);
                                                PhotographActivity.this.viewById(ViewIds.tv_permission).setVisibility(View.GONE);
                                                PhotographActivity.this.cameraController = new CameraController(PhotographActivity.this,
                                                        (TextureView) PhotographActivity.this.viewById(ViewIds.texture_view));

                                                CameraController controller = PhotographActivity.getCameraController(PhotographActivity.this);
                                                if (controller != null) {
                                                    controller.setCameraListener(PhotographActivity.this);
                                                }
                                            }
                                        },
                                        "android.permission.CAMERA");
                            }
                        });
        // The permission text starts the same request as the start button, so tapping either one
        // has the same effect.
        this.viewById(ViewIds.tv_permission)
                .setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public final void onClick(View view) {
                                MyPermissionsUtils.requestPermissions(
                                        PhotographActivity.getActivity(PhotographActivity.this),
                                        "拍照识别",
                                        new MyPermissionsUtils.HavePermissionListener() {
                                            @Override
                                            public final void havePermission() {
                                                PhotographActivity.this.viewById(ViewIds.texture_view).setVisibility(View.VISIBLE);
                                                PhotographActivity.this.viewById(ViewIds.qib_photograph).setVisibility(View.VISIBLE);
                                                PhotographActivity.this.viewById(ViewIds.qib_start).setVisibility(View.GONE);
                                                PhotographActivity.this.viewById(ViewIds.tv_permission).setVisibility(View.GONE);
                                                PhotographActivity.this.cameraController = new CameraController(PhotographActivity.this,
                                                        (TextureView) PhotographActivity.this.viewById(ViewIds.texture_view));

                                                CameraController controller = PhotographActivity.getCameraController(PhotographActivity.this);
                                                if (controller != null) {
                                                    controller.setCameraListener(PhotographActivity.this);
                                                }
                                            }
                                        },
                                        "android.permission.CAMERA");
                            }
                        });
    }


    //释放
    @Override
    protected void onDestroy() {
        // cameraController is still null if the permission was never granted. Otherwise the
        // preview is stopped before the camera is released.
        super.onDestroy();

        CameraController controller = this.cameraController;
        if (controller != null) {
            controller.stopPreview();
        }

        controller = this.cameraController;
        if (controller != null) {
            controller.releaseCamera();
        }
    }

    // 需要跳系统设置界面，权限返回处理
    @Override
    protected void turnSystemPermissionBack() {
        // After the user returns from system settings the permission is checked again. If it is
        // still missing, the prompt views stay as they are.
        super.turnSystemPermissionBack();
        if (hasCameraPermission()) {
            this.viewById(ViewIds.texture_view).setVisibility(View.VISIBLE);
            this.viewById(ViewIds.qib_photograph).setVisibility(View.VISIBLE);
            this.viewById(ViewIds.qib_start).setVisibility(View.GONE);
            this.viewById(ViewIds.tv_permission).setVisibility(View.GONE);
            this.cameraController = new CameraController(this, (TextureView) this.viewById(ViewIds.texture_view));

            CameraController controller = this.cameraController;
            if (controller != null) {
                controller.setCameraListener(this);
            }
        }
    }

    // Accessors used by the listeners above
    public static final CameraController getCameraController(PhotographActivity activity) {
        // Read by the listeners each time, so they see a controller created after they were
        // registered.
        return activity.cameraController;
    }

    public static final void showTipAt(PhotographActivity activity, View view, String tip) {
        activity.showErrorTip(view, tip);
    }

    public static final BaseActivity getActivity(PhotographActivity activity) {
        // Returns the mActivity field from BaseActivity, which
        // MyPermissionsUtils.requestPermissions receives.
        return activity.mActivity ;
    }

    public static final void updateRadioButton(PhotographActivity activity, RadioButton button) {
        // Gives the radio group listener access to the private styling method.
        activity.styleRadioButton(button);
    }

    public static final void setCameraController(PhotographActivity activity, CameraController cameraController) {
        activity.cameraController = cameraController;
    }

    public static final ActivityResultLauncher getPickerLauncher(PhotographActivity activity) {
        // Null until init registers the picker contract.
        return activity.pickerLauncher;
    }
}
