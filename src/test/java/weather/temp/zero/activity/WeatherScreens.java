/*
 * Helpers shared by the weather screen tests: fetching a city's current block from the server at
 * weather.api.url, reading a value field from it, and driving the address picker dialog. pick
 * finds the picker's lists by walking the dialog's view tree, selects a province and then a city
 * by their text, clicks the dialog's buttons, and drains the main looper.
 */
package weather.temp.zero.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.shadows.ShadowDialog;

import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** What the weather screen tests share: the address picker, the stand-in's answer. */
final class WeatherScreens {
    private WeatherScreens() {
    }

    /** The "current" block the stand-in answers for a city code today. */
    static JsonObject current(String cityNum) throws Exception {
        // The city code goes into the locationKey query after a "weathercn:" prefix. appKey and
        // sign are fixed.
        URL url = new URL(System.getProperty("weather.api.url") + "/wtr-v3/weather/all?locationKey=weathercn:" + cityNum + "&appKey=k&sign=s");
        try (InputStreamReader in = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
            // Only the "current" object of the answer is returned, and try-with-resources closes
            // the stream.
            return JsonParser.parseReader(in).getAsJsonObject().getAsJsonObject("current");
        }
    }

    static String value(JsonObject current, String field) {
        // Each field is an object whose "value" holds the reading: for example,
        // {"humidity":{"value":"60"}} gives "60".
        return current.getAsJsonObject(field).get("value").getAsString();
    }

    /** Picks province and city in the open address picker and confirms. */
    static void pick(String province, String city) {
        Dialog picker = ShadowDialog.getLatestDialog();
        List<View> views = new ArrayList<>();
        // collect lists each parent before its children, so the lists come in view-tree order. The
        // first is taken as provinces and the second as cities.
        collect(picker.getWindow().getDecorView(), views);
        List<ListView> lists = new ArrayList<>();
        for (View v : views) {
            if (v instanceof ListView) {
                lists.add((ListView) v);
            }
        }
        choose(lists.get(0), province);
        // No idle runs between the two choices, so the province click must refill the city list
        // immediately.
        choose(lists.get(1), city);
        // Every Button in the dialog is clicked, in view-tree order.
        for (View v : views) {
            if (v instanceof Button) {
                v.performClick();
            }
        }
        // Runs what the button clicks posted to the main looper before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void choose(ListView list, String name) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Items are compared with String.equals, so an adapter holding other types never
            // matches.
            if (name.equals(list.getAdapter().getItem(i))) {
                // performItemClick with a null view still calls the list's item-click listener
                // with this position and id.
                list.performItemClick(null, i, list.getItemIdAtPosition(i));
                return;
            }
        }
        // Failing here stops a test from going on with the wrong selection.
        throw new AssertionError("not in the picker: " + name);
    }

    private static void collect(View view, List<View> into) {
        into.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), into);
            }
        }
    }
}
