/*
 * Each path getter resolves a named subfolder of the app's external files directory and returns
 * its absolute path.
 */
package application.base.common.app;

import android.app.Application;

import java.io.File;

/** The app's storage folders, created when missing. */
public class BaseApplication extends Application {

    public String getImgPath() {
        return folder("img");
    }

    public String getCacheTempPath() {
        return folder("temp");
    }

    public String getAudioPath() {
        return folder("audio");
    }

    private String folder(String name) {
        File dir = new File(getExternalFilesDir(null), name);
        // The result of mkdirs is ignored; it does nothing when the folder already exists.
        dir.mkdirs();
        return dir.getAbsolutePath();
    }
}
