/*
 * Drives the legacy Camera API for an in-app preview and still capture. startPreview opens the
 * default camera, then attaches the preview to the TextureView at once or, if its surface is not
 * ready, from a listener once it is; that listener also releases the camera when the surface is
 * destroyed. takePicture writes the JPEG bytes to a cache file and passes its path to the
 * PictureCallback set beforehand. The camera stays held until release runs.
 */
package app.translate;

import android.app.Activity;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.view.TextureView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

/**
 * 相机工具类：在 TextureView 上预览，拍照后保存 JPG 并回传路径
 */
@SuppressWarnings("deprecation")
public class CameraHelper {

    public interface PictureCallback {
        void onPictureTaken(String picturePath);
    }

    private final Activity activity;
    private final TextureView textureView;
    /**
     * camera is null whenever no camera is held; the methods that use it check for null first, and
     * release resets it.
     */
    private Camera camera;
    private PictureCallback pictureCallback;

    public CameraHelper(Activity activity, TextureView textureView) {
        this.activity = activity;
        this.textureView = textureView;
    }

    public void setPictureCallback(PictureCallback pictureCallback) {
        this.pictureCallback = pictureCallback;
    }

    /** Opens the back camera and previews on the TextureView as soon as its surface exists. */
    public void startPreview() {
        if (camera == null) {
            camera = Camera.open();
            // This rotates only the preview by 90 degrees for a portrait screen; the saved JPEG
            // bytes are not rotated by it.
            camera.setDisplayOrientation(90);
        }
        if (textureView.isAvailable()) {
            previewOn(textureView.getSurfaceTexture());
        } else {
            textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
                @Override
                public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                    previewOn(surface);
                }

                @Override
                public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
                }

                @Override
                public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                    // Returning true lets the TextureView release the SurfaceTexture itself.
                    release();
                    return true;
                }

                @Override
                public void onSurfaceTextureUpdated(SurfaceTexture surface) {
                }
            });
        }
    }

    private void previewOn(SurfaceTexture surface) {
        // The surface can arrive after release has already run, so a missing camera skips the
        // preview.
        if (camera == null) {
            return;
        }
        try {
            camera.setPreviewTexture(surface);
            camera.startPreview();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** Torch on or off, where the camera has a flash. */
    public void setFlashEnabled(boolean enabled) {
        if (camera == null) {
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        String mode = enabled ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF;
        List<String> modes = parameters.getSupportedFlashModes();
        // A mode the device lacks is skipped, and so is the whole call when there is no flash and
        // the list is null.
        if (modes != null && modes.contains(mode)) {
            parameters.setFlashMode(mode);
            camera.setParameters(parameters);
        }
    }

    /** Takes a JPEG picture, saves it in the cache directory and hands its path to the callback. */
    public void takePicture() {
        if (camera == null) {
            return;
        }
        camera.takePicture(null, null, new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(byte[] data, Camera cam) {
                // A millisecond timestamp names each file, so shots taken in different
                // milliseconds get separate files; on a write error the callback is never called.
                File file = new File(activity.getCacheDir(), "photo_" + System.currentTimeMillis() + ".jpg");
                try (FileOutputStream out = new FileOutputStream(file)) {
                    out.write(data);
                } catch (IOException e) {
                    e.printStackTrace();
                    return;
                }
                if (pictureCallback != null) {
                    pictureCallback.onPictureTaken(file.getAbsolutePath());
                }
            }
        });
    }

    public void release() {
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }
}
