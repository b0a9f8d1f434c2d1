/*
 * Checks the thermometer screen against the current weather that WeatherScreens.current reads from
 * the server at the weather.api.url property. It waits for the asynchronous load before comparing
 * labels and the TemperatureView value. The city comes from the "weather_radar" preferences, from
 * the default code 101010100 when nothing is stored, or from the picker on WeatherActivity. The
 * last three tests cover the view itself: its glow on a java.util.Timer thread, its drawing in a
 * narrow parent, and the timer starting and stopping as the view joins and leaves the window.
 */
package weather.temp.zero.activity;

import static huaji.dddd.gcaiskdqe.TestHost.threadsNamed;
import static huaji.dddd.gcaiskdqe.TestHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static weather.temp.zero.activity.WeatherScreens.current;
import static weather.temp.zero.activity.WeatherScreens.pick;
import static weather.temp.zero.activity.WeatherScreens.value;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import application.base.common.app.App;
import application.base.common.util.BaseSharedPreferencesUtils;
import weather.temp.app.R;
import weather.temp.zero.view.TemperatureView;

@RunWith(RobolectricTestRunner.class)
public class TempActivityTest {

    @Before
    public void setUp() throws Exception {
        standin.StandInServer.start();
    }

    private static String text(TempActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Waits until the screen shows the stand-in's current weather of the city. */
    private static void waitForWeatherOf(TempActivity activity, String cityNum) throws Exception {
        // The expected values are read from the server on each run, so the test does not depend on
        // fixed numbers.
        JsonObject expected = current(cityNum);
        float temp = Float.parseFloat(value(expected, "temperature"));
        // The label shows the temperature cast to int, which truncates toward zero: 23.6 becomes
        // "23" and -3.7 becomes "-3". Humidity gets "%" and wind speed gets "km/h".
        waitFor(() -> text(activity, R.id.tv_wd).equals(String.valueOf((int) temp))
                && text(activity, R.id.tv_sd).equals(value(expected, "humidity") + "%")
                && text(activity, R.id.tv_sfd).equals(value(expected.getAsJsonObject("wind"), "speed") + "km/h"));
        // The thermometer keeps the full float, so it must match exactly, with zero tolerance.
        assertEquals(temp, ((TemperatureView) activity.findViewById(R.id.temperatureView)).getCurrentValue(), 0f);
        // Feels-like is truncated the same way and shown with a prefix and a degree sign.
        assertEquals("体感 " + (int) Float.parseFloat(value(expected, "feelsLike")) + "°", text(activity, R.id.tv_feels_like));
    }

    @Test
    public void showsTheTemperatureInTextAndInTheThermometer() throws Exception {
        BaseSharedPreferencesUtils prefs = new BaseSharedPreferencesUtils(App.getContext(), "weather_radar");
        // The name and the code are stored before the activity is built, so it reads them at
        // creation. The name shows at once, while the weather arrives later.
        prefs.putValue("weather_city", "哈尔滨");
        prefs.putValue("weather_city_num", "101050101");
        TempActivity activity = Robolectric.buildActivity(TempActivity.class).setup().get();
        assertEquals("哈尔滨", text(activity, R.id.tv_location));
        waitForWeatherOf(activity, "101050101");
    }

    @Test
    public void reloadsOnResumeAfterTheCityChangedElsewhere() throws Exception {
        ActivityController<TempActivity> controller = Robolectric.buildActivity(TempActivity.class).setup();
        // With nothing stored, the screen loads code 101010100.
        waitForWeatherOf(controller.get(), "101010100");
        // Pausing and stopping first makes the later resume a real return to the screen, which is
        // when the new city must be picked up.
        controller.pause().stop();

        WeatherActivity weatherScreen = Robolectric.buildActivity(WeatherActivity.class).setup().get();
        weatherScreen.findViewById(weather.temp.zero.R.id.ll_city).performClick();
        // The picker on WeatherActivity stores 深圳 with code 101280601 in the preferences the
        // thermometer screen reads.
        pick("广东省", "深圳");

        controller.restart().start().resume();
        assertEquals("深圳", text(controller.get(), R.id.tv_location));
        waitForWeatherOf(controller.get(), "101280601");
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aColdReadingGlowsPastTheGlowsFallWithNoUncaughtException() throws Exception {
        List<Throwable> uncaught = new CopyOnWriteArrayList<>();
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        // The glow runs on a timer thread, where a throw would not fail the test by itself.
        // Collecting uncaught exceptions in a list lets the test thread assert that none occurred.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> uncaught.add(e));
        try {
            TempActivity activity = Robolectric.buildActivity(TempActivity.class).setup().get();
            waitForWeatherOf(activity, "101010100");
            // below 5 °C whatever the season: the glow rises for 9 ticks of 80 ms, then falls to 0
            ((TemperatureView) activity.findViewById(R.id.temperatureView)).setCurrentValue(-10f);
            // Real time is needed because the timer runs on the wall clock. 2000 ms covers the 720
            // ms rise and the fall after it.
            Thread.sleep(2000);
            assertEquals(List.of(), uncaught);
        } finally {
            // The previous handler is restored so later tests keep the usual behaviour.
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aNarrowerParentStillGetsTheWholeThermometer() {
        TemperatureView view = Robolectric.buildActivity(TempActivity.class).setup().get().findViewById(R.id.temperatureView);
        // 30 px at most, under the 50 dp the view asks for
        view.measure(View.MeasureSpec.makeMeasureSpec(30, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        // The layout uses the measured width, which the AT_MOST spec caps at 30 px.
        view.layout(0, 0, view.getMeasuredWidth(), 200);
        Bitmap drawn = Bitmap.createBitmap(view.getMeasuredWidth(), 200, Bitmap.Config.ARGB_8888);
        // Native graphics mode makes this draw produce real pixels that can be inspected.
        view.draw(new Canvas(drawn));
        // the middle of the glass is drawn within the 30 px
        assertFalse(Color.alpha(drawn.getPixel(15, 100)) == 0);
    }

    @Test
    public void theGlowTimerRunsOnlyWhileTheThermometerIsInTheWindow() throws Exception {
        // java.util.Timer names its threads "Timer-" plus a number, so the difference between two
        // snapshots isolates the threads started in between.
        Set<Thread> before = threadsNamed("Timer-");
        TempActivity activity = Robolectric.buildActivity(TempActivity.class).setup().get();
        waitForWeatherOf(activity, "101010100");
        TemperatureView view = activity.findViewById(R.id.temperatureView);
        view.setCurrentValue(-10f);
        Set<Thread> glow = threadsNamed("Timer-");
        glow.removeAll(before);
        // Exactly one new thread means a cold value starts a single glow timer.
        assertEquals(1, glow.size());

        ViewGroup parent = (ViewGroup) view.getParent();
        // Detaching the view from the window must end its timer thread.
        parent.removeView(view);
        Thread timer = glow.iterator().next();
        // join waits up to 2000 ms, and isAlive then shows whether the thread actually ended.
        timer.join(2000);
        assertFalse(timer.isAlive());

        before = threadsNamed("Timer-");
        // Reattaching must start a fresh timer thread, and again exactly one.
        parent.addView(view);
        glow = threadsNamed("Timer-");
        glow.removeAll(before);
        assertEquals(1, glow.size());
    }
}
