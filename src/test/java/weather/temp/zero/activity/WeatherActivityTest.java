/*
 * Checks the weather screen against the JSON that WeatherScreens.current returns for a city code.
 * It covers the stored city's labels and row counts, choosing another city through the address
 * picker, and picking a city that has no code. Each test starts StandInServer first and uses the
 * "weather_radar" preferences that the thermometer screen also reads.
 */
package weather.temp.zero.activity;

import static huaji.dddd.gcaiskdqe.TestHost.waitFor;
import static org.junit.Assert.assertEquals;
import static weather.temp.zero.activity.WeatherScreens.current;
import static weather.temp.zero.activity.WeatherScreens.pick;
import static weather.temp.zero.activity.WeatherScreens.value;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import application.base.common.app.App;
import application.base.common.util.BaseSharedPreferencesUtils;
import weather.data.util.WeatherDao;
import weather.temp.zero.R;

@RunWith(RobolectricTestRunner.class)
public class WeatherActivityTest {
    /**
     * This is the same preferences file the activity reads the city from. It is created in setUp
     * after the server starts.
     */
    private BaseSharedPreferencesUtils prefs;

    @Before
    public void setUp() throws Exception {
        standin.StandInServer.start();
        prefs = new BaseSharedPreferencesUtils(App.getContext(), "weather_radar");
    }

    private static String text(WeatherActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheStoredCitysWeatherWithHourlyAndDailyRows() throws Exception {
        // All three keys are stored before the activity is built, so it loads this city at
        // creation.
        prefs.putValue("weather_province", "广东省");
        prefs.putValue("weather_city", "广州");
        prefs.putValue("weather_city_num", "101280101");
        WeatherActivity activity = Robolectric.buildActivity(WeatherActivity.class).setup().get();
        // The temperature label stays empty until the asynchronous load finishes, so a non-empty
        // value marks the data as shown.
        waitFor(() -> text(activity, R.id.tv_temp).length() > 0);

        JsonObject expected = current("101280101");
        assertEquals("广州", text(activity, R.id.tv_title));
        // Unlike the thermometer screen, this label shows the temperature string unchanged.
        assertEquals(value(expected, "temperature"), text(activity, R.id.tv_temp));
        assertEquals(value(expected, "pressure"), text(activity, R.id.tv_qy));
        assertEquals(value(expected, "humidity") + "%", text(activity, R.id.tv_sd));
        String code = expected.get("weather").getAsString();
        // The weather field is a code. The screen shows the description WeatherDao maps it to,
        // taken from the first match.
        assertEquals(WeatherDao.queryWeatherInfos(code).get(0).getWea(), text(activity, R.id.tv_tq));
        // The screen shows 24 hourly rows and 5 daily rows.
        assertEquals(24, ((RecyclerView) activity.findViewById(R.id.date_weather)).getAdapter().getItemCount());
        assertEquals(5, ((RecyclerView) activity.findViewById(R.id.day_5)).getAdapter().getItemCount());
    }

    @Test
    public void pickingAnotherCityStoresItAndLoadsItsWeather() throws Exception {
        WeatherActivity activity = Robolectric.buildActivity(WeatherActivity.class).setup().get();
        waitFor(() -> text(activity, R.id.tv_temp).length() > 0);
        // With no city stored, the screen falls back to 北京.
        assertEquals("北京", text(activity, R.id.tv_title));

        activity.findViewById(R.id.ll_city).performClick();
        pick("广东省", "深圳");
        // Picking writes the name, code and province together, and the title changes before the
        // new data arrives.
        assertEquals("深圳", prefs.getValue("weather_city", ""));
        assertEquals("101280601", prefs.getValue("weather_city_num", ""));
        assertEquals("广东省", prefs.getValue("weather_province", ""));
        assertEquals("深圳", text(activity, R.id.tv_title));
        JsonObject expected = current("101280601");
        // Pressure and temperature must both change to the new city's values, which marks the
        // reload as finished.
        waitFor(() -> text(activity, R.id.tv_qy).equals(value(expected, "pressure"))
                && text(activity, R.id.tv_temp).equals(value(expected, "temperature")));
    }

    @Test
    public void aCityWithoutCodeKeepsTheOldOne() throws Exception {
        WeatherActivity activity = Robolectric.buildActivity(WeatherActivity.class).setup().get();
        activity.findViewById(R.id.ll_city).performClick();
        // This picker entry has no city code.
        pick("吉林省", "延边朝鲜族自治州");
        assertEquals("北京", text(activity, R.id.tv_title));
        // Nothing is written, and the screen keeps its previous city.
        assertEquals("", prefs.getValue("weather_city", ""));
    }
}
