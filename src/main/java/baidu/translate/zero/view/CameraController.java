/*
 * Drives one android.hardware.Camera on a TextureView. The camera opens when the texture becomes
 * available, or at once if it already is, and is stopped and released when the texture is
 * destroyed. openCamera derives the picture and preview rotations from the sensor orientation, the
 * display rotation and the lens facing. focusAt reuses the preview rotation and mirroring to turn
 * a tap into a focus area. takePicture writes the JPEG on a worker thread and reports back on the
 * UI thread through CameraListener, which also hears of failures to open, capture or write.
 */
package baidu.translate.zero.view;

import android.app.Activity;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.view.TextureView;

import application.base.common.app.App;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Collections;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * 相机控制：在 TextureView 上预览，切换摄像头，点击对焦，拍照保存为 JPG
 */
public class CameraController implements TextureView.SurfaceTextureListener {

    public interface CameraListener {
        void onCameraError();

        void onSavePictureSuccess(String path);
    }

    private final Activity activity;
    private final TextureView textureView;
    private CameraListener cameraListener;
    private Camera camera;
    /**
     * This is the index among the device's cameras, 0 at the start; switchCamera advances it.
     */
    private int cameraId;
    /**
     * Set from the opened camera's info; it decides the mirroring in openCamera and focusAt.
     */
    private boolean front;
    /**
     * The rotation last passed to setDisplayOrientation, kept so focusAt can map taps the same
     * way.
     */
    private int displayOrientation;

    public CameraController(Activity activity, TextureView textureView) {
        this.activity = activity;
        this.textureView = textureView;
        // The listener is set before the availability check, so the camera opens whether or not
        // the texture is ready yet.
        textureView.setSurfaceTextureListener(this);
        if (textureView.isAvailable()) {
            openCamera(textureView.getSurfaceTexture());
        }
    }

    public void setCameraListener(CameraListener listener) {
        this.cameraListener = listener;
    }

    private void openCamera(SurfaceTexture surface) {
        try {
            // Any failure in this block releases whatever was opened and reports through onError.
            camera = Camera.open(cameraId);
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(cameraId, info);
            front = info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT;
            // getRotation returns 0 to 3 for 0, 90, 180 and 270 degrees.
            int degrees = activity.getWindowManager().getDefaultDisplay().getRotation() * 90;
            // Example: a back sensor at 90 with the display at 0 gives (90 - 0 + 360) % 360 = 90.
            // A front sensor at 270 with the display at 90 gives (270 + 90) % 360 = 0.
            int pictureRotation = front ? (info.orientation + degrees) % 360 : (info.orientation - degrees + 360) % 360;
            // 前置摄像头预览是镜像的
            displayOrientation = front ? (360 - pictureRotation) % 360 : pictureRotation;
            camera.setDisplayOrientation(displayOrientation);
            Camera.Parameters parameters = camera.getParameters();
            // setRotation makes the driver rotate the saved JPEG, or tag its EXIF data, so that
            // the picture comes out upright.
            parameters.setRotation(pictureRotation);
            camera.setParameters(parameters);
            // The preview is attached and started only after all parameters are set.
            camera.setPreviewTexture(surface);
            camera.startPreview();
        } catch (Exception e) {
            releaseCamera();
            onError();
        }
    }

    private void onError() {
        if (cameraListener != null) {
            cameraListener.onCameraError();
        }
    }

    /**
     * 切换到下一个摄像头，只有一个摄像头时不变
     */
    public void switchCamera() {
        if (Camera.getNumberOfCameras() < 2) {
            return;
        }
        stopPreview();
        releaseCamera();
        // Cycles through all cameras: with 3 cameras, id 2 wraps to 0.
        cameraId = (cameraId + 1) % Camera.getNumberOfCameras();
        // If the texture is not available, onSurfaceTextureAvailable opens the new camera later.
        if (textureView.isAvailable()) {
            openCamera(textureView.getSurfaceTexture());
        }
    }

    /**
     * 对焦到预览（宽 width、高 height）上的点 (x, y)，对焦结束后调用 onFocused
     */
    public void focusAt(int width, int height, float x, float y, Function0<Unit> onFocused) {
        if (camera == null || width == 0 || height == 0) {
            // onFocused still runs when there is nothing to focus, so the caller's continuation
            // goes ahead anyway.
            onFocused.invoke();
            return;
        }
        // 预览坐标 -> 相机对焦区域坐标 (-1000..1000)
        Matrix matrix = new Matrix();
        // The forward matrix maps camera area coordinates to the view: it mirrors for the front
        // camera, rotates by displayOrientation, scales the -1000..1000 range to the view size,
        // and moves the origin to the centre.
        matrix.setScale(front ? -1 : 1, 1);
        matrix.postRotate(displayOrientation);
        matrix.postScale(width / 2000f, height / 2000f);
        matrix.postTranslate(width / 2f, height / 2f);
        // invert writes the inverse into the same matrix, so mapRect then takes view points back
        // to camera coordinates.
        matrix.invert(matrix);
        // Example with the back camera, displayOrientation 0 and a 1000x2000 view: a tap at (750,
        // 1000) gives the box 700..800 x 950..1050, which maps to 400..600 x -50..50.
        RectF area = new RectF(x - 50, y - 50, x + 50, y + 50);
        matrix.mapRect(area);
        // Clamping is needed because a tap near an edge pushes the box past the ±1000 range the
        // camera accepts.
        Rect focusRect = new Rect(clamp(area.left), clamp(area.top), clamp(area.right), clamp(area.bottom));
        try {
            Camera.Parameters parameters = camera.getParameters();
            // Focus areas and auto mode are set only where the device reports support for them.
            if (parameters.getMaxNumFocusAreas() > 0) {
                parameters.setFocusAreas(Collections.singletonList(new Camera.Area(focusRect, 1000)));
            }
            if (parameters.getSupportedFocusModes() != null
                    && parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
            }
            camera.setParameters(parameters);
            // Cancels a focus run still in progress before a new one starts.
            camera.cancelAutoFocus();
            // The success flag is ignored, so onFocused runs whether or not focusing worked.
            camera.autoFocus((success, focusedCamera) -> onFocused.invoke());
        } catch (RuntimeException e) {
            // Errors in the parameters or in autofocus end the same way as a success, by calling
            // onFocused.
            onFocused.invoke();
        }
    }

    private static int clamp(float value) {
        // Example: 1234.5 becomes 1000, and -50.7 becomes -50, because the cast drops the fraction
        // toward zero.
        return (int) Math.max(-1000, Math.min(1000, value));
    }

    /**
     * 拍照，JPG 存入图片目录后回调 onSavePictureSuccess
     */
    public void takePicture() {
        if (camera == null) {
            onError();
            return;
        }
        try {
            camera.takePicture(null, null, (data, pictureCamera) -> {
                // Preview stops after a capture, so it is restarted here before the file is
                // written.
                pictureCamera.startPreview();
                // The write runs off the UI thread, and both outcomes are posted back with
                // runOnUiThread.
                new Thread(() -> {
                    // The name is the milliseconds since the epoch, in the image folder from App,
                    // which is created on request.
                    File file = new File(App.getContext().getImgPath(), System.currentTimeMillis() + ".jpg");
                    try (FileOutputStream out = new FileOutputStream(file)) {
                        out.write(data);
                    } catch (IOException e) {
                        activity.runOnUiThread(this::onError);
                        return;
                    }
                    activity.runOnUiThread(() -> {
                        if (cameraListener != null) {
                            cameraListener.onSavePictureSuccess(file.getAbsolutePath());
                        }
                    });
                }).start();
            });
        } catch (RuntimeException e) {
            // takePicture throws a RuntimeException when the capture cannot start.
            onError();
        }
    }

    public void stopPreview() {
        if (camera != null) {
            camera.stopPreview();
        }
    }

    public void releaseCamera() {
        if (camera != null) {
            camera.release();
            // Nulling the field lets takePicture and focusAt see that no camera is open.
            camera = null;
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        openCamera(surface);
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // The camera is stopped before it is released, the same order switchCamera uses.
        stopPreview();
        releaseCamera();
        // Returning true lets TextureView release the SurfaceTexture, since the camera no longer
        // draws to it.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }
}
