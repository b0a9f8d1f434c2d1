package app.media;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.util.Size;

import java.util.Locale;

/** Helpers around picked and saved media files. */
public class MediaPickerHelper {

    /** Milliseconds as mm:ss, e.g. 65000 gives "01:05". */
    public static String formatTime(int millis) {
        int seconds = millis / 1000;
        return String.format(Locale.getDefault(), "%02d:%02d", seconds / 60, seconds % 60);
    }

    /** Tells the system media store that the file was added, changed or deleted. */
    public static void scanMediaFile(Context context, String path) {
        MediaScannerConnection.scanFile(context.getApplicationContext(), new String[]{path}, null, null);
    }

    /** Hands a file the app saved to the system gallery. */
    public static void pickFile(Context context, String path) {
        scanMediaFile(context, path);
    }

    /** Width and height of an image file, read from its header. */
    public static Size getImageSize(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return new Size(options.outWidth, options.outHeight);
    }
}
