/*
 * Launches the system camera app to write a photo into a FileProvider-shared file in the app's
 * image directory, then resolves the result back to that path. launchCamera stores the target path
 * in a static field and getCapturedPath consumes it, so each launch must be paired with exactly
 * one result call.
 */
package app.translate;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.activity.result.ActivityResultLauncher;
import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import application.base.common.app.App;
import application.base.common.util.ImageUtils;

/**
 * 调用系统相机拍照：照片写入应用图片目录，拍照返回后取其路径
 */
public class ImageCapture {
    private static String capturePath;

    public static void launchCamera(Activity activity, ActivityResultLauncher<Intent> launcher) {
        File file = new File(App.getContext().getImgPath(), ImageUtils.getJpgName());
        capturePath = file.getAbsolutePath();
        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                .putExtra(MediaStore.EXTRA_OUTPUT, uri)
                .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        launcher.launch(intent);
    }

    /**
     * 拍到的照片路径；相机只返回缩略图时保存缩略图，取消拍照时为 null
     */
    public static String getCapturedPath(Intent data) {
        String path = capturePath;
        // Clearing the field first means a second call for the same result returns null.
        capturePath = null;
        if (path == null) {
            return null;
        }
        File file = new File(path);
        // When the camera left the file empty but returned a thumbnail bitmap in the "data" extra,
        // that thumbnail is saved to the file as a JPEG at quality 100 instead.
        if (file.length() == 0 && data != null && data.getExtras() != null && data.getExtras().get("data") instanceof Bitmap) {
            try (FileOutputStream out = new FileOutputStream(file)) {
                ((Bitmap) data.getExtras().get("data")).compress(Bitmap.CompressFormat.JPEG, 100, out);
            } catch (IOException e) {
                return null;
            }
        }
        // An empty file, for example after cancelling, gives null.
        return file.length() > 0 ? path : null;
    }
}
