/*
 * Bitmap helpers: save as JPEG into a folder and register the file with the media scanner, render
 * a View into a bitmap, decode Base64, and scale and recompress an image file. Saves default to
 * the app's image folder and are named by the current time down to the millisecond. On failure the
 * save returns null and compress returns the input path; both print the stack trace.
 */
package application.base.common.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.media.MediaScannerConnection;
import android.util.Base64;
import android.view.View;

import application.base.common.app.App;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 图片工具类
 */
public class ImageUtils {

    /**
     * 保存到应用图片目录
     */
    public static String saveBitmapJPG(Context context, Bitmap bitmap) {
        // App.getContext() is set in App.onCreate, so this overload needs the Application to have
        // started.
        return saveBitmapJPG(context, bitmap, App.getContext().getImgPath());
    }

    /**
     * 以 JPG 保存到 dir 目录并通知媒体库，返回文件路径，失败返回 null
     */
    public static String saveBitmapJPG(Context context, Bitmap bitmap, String dir) {
        File file = new File(dir, getJpgName());
        // Creates the folder if it is missing; the stream creates the file itself.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        // The media scan runs asynchronously with no callback, and the path is returned without
        // waiting for it.
        MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, new String[]{"image/jpeg"}, null);
        return file.getAbsolutePath();
    }

    /**
     * 把 View 当前的样子画成图片
     */
    public static Bitmap getViewBitmap(View view) {
        // Zero sizes are raised to 1 because createBitmap rejects a zero width or height, as a
        // view gives before layout.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(view.getWidth(), 1), Math.max(view.getHeight(), 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
    }

    /**
     * Base64 字符串转图片
     */
    public static Bitmap toBitmap(String base64) {
        byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
        // decodeByteArray returns null when the bytes are not an image.
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    /**
     * 按比例缩小并以指定格式、质量写到 outPath，返回 outPath，失败返回原路径
     */
    public static String compress(String path, float scale, Bitmap.CompressFormat format, int quality, String outPath) {
        Bitmap src = BitmapFactory.decodeFile(path);
        if (src == null) {
            return path;
        }
        // Each side is rounded and kept at least 1. For example, scale 0.5 on a 1001x600 image
        // gives 501x300.
        int width = Math.max(1, Math.round(src.getWidth() * scale));
        int height = Math.max(1, Math.round(src.getHeight() * scale));
        Bitmap scaled = Bitmap.createScaledBitmap(src, width, height, true);
        File out = new File(outPath);
        out.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            scaled.compress(format, quality, stream);
        } catch (IOException e) {
            e.printStackTrace();
            return path;
        }
        return outPath;
    }

    public static String getJpgName() {
        // Locale.US keeps the digits ASCII on any device locale, and the millisecond field gives
        // two saves in the same second different names.
        return "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date()) + ".jpg";
    }
}
