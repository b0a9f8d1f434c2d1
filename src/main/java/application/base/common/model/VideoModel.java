/*
 * Loads video entries by reading a JSON array from an app asset and parsing it with Gson into
 * VideoModel objects. If opening or reading the asset throws an IOException, the stack trace is
 * printed and an empty list is returned instead.
 */
package application.base.common.model;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

public class VideoModel {
    public String title;
    public String img;
    public String url;
    public String duration;
    public String type;
    public String postTime;
    public String times;
    public String author;

    /**
     * The argument order is title, img, duration, url, which differs from the field order; the
     * other four fields stay null.
     */
    public VideoModel(String title, String img, String duration, String url) {
        this.title = title;
        this.img = img;
        this.duration = duration;
        this.url = url;
    }

    /**
     * The anonymous TypeToken subclass keeps the generic element type, so Gson builds VideoModel
     * objects instead of untyped maps.
     */
    public static List<VideoModel> arrayJson(String strs) {
        Type listType = new TypeToken<ArrayList<VideoModel>>() {
        }.getType();
        Gson gson = new Gson();
        return gson.fromJson(strs, listType);
    }

    public static List<VideoModel> getVideo(Context context, String dataPath) {
        try {
            // dataPath is a path inside the assets folder, opened through the context's
            // AssetManager.
            InputStream is = context.getAssets().open(dataPath);
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            String json = new String(buffer, Charset.forName("UTF-8"));
            return arrayJson(json);
        } catch (IOException ex) {
            ex.printStackTrace();
            return new ArrayList<>();
        }
    }

    public static List<VideoModel> getVideos() {
        List<VideoModel> mData = new ArrayList<>();
        mData.add(new VideoModel("", "", "", ""));
        mData.add(new VideoModel("", "", "", ""));
        return mData;
    }
}
