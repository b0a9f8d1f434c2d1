/*
 * Stand-in for the media picker library's album loader, under the short name the code calls
 * (f.c.a.a.j.j_2): hands the newest image of the system album to the callback, on the UI thread.
 * Nothing is handed on when the album is empty or can't be read.
 */
package f.c.a.a.j;

import android.app.Activity;
import android.database.Cursor;
import android.provider.MediaStore;

import com.doris.media.picker.model.MediaModel;

public final class j_2 {
    private j_2() {
    }

    public interface a {
        void a(MediaModel model);
    }

    public static void a(Activity activity, a callback) {
        new Thread(() -> {
            String path = null;
            try (Cursor cursor = activity.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Images.Media.DATA}, null, null,
                    MediaStore.Images.Media.DATE_ADDED + " DESC")) {
                if (cursor != null && cursor.moveToFirst()) {
                    path = cursor.getString(0);
                }
            } catch (RuntimeException e) {
                // no permission or no media provider: no thumbnail
            }
            if (path != null) {
                MediaModel model = new MediaModel(path);
                activity.runOnUiThread(() -> callback.a(model));
            }
        }).start();
    }
}
