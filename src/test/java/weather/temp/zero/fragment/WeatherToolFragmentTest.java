/*
 * Opens launcher tab 3 and checks where each entry of the weather tool hub leads. Two rows and the
 * first two grid items start WeatherActivity and TempActivity, while the altitude row and the
 * third grid item start nothing. The grid is measured and laid out by hand so its item views exist
 * to be clicked.
 */
package weather.temp.zero.fragment;

import static huaji.dddd.gcaiskdqe.TestHost.openTab;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import weather.temp.zero.R;
import weather.temp.zero.activity.TempActivity;
import weather.temp.zero.activity.WeatherActivity;

@RunWith(RobolectricTestRunner.class)
public class WeatherToolFragmentTest {

    @Test
    public void rowsAndGridOpenWeatherAndThermometer() {
        Fragment tab = openTab(3);
        Activity main = tab.requireActivity();
        View hub = tab.requireView();
        assertEquals("共 3 个", ((TextView) hub.findViewById(R.id.tv_count)).getText().toString());

        RecyclerView grid = hub.findViewById(R.id.rv_fun);
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        // Without a layout pass the grid has no view holders, and findViewHolderForAdapterPosition
        // returns null.
        grid.layout(0, 0, 1080, 1920);
        View[] entries = {hub.findViewById(R.id.ll_temp_urban), hub.findViewById(R.id.ll_temp_country),
                grid.findViewHolderForAdapterPosition(0).itemView, grid.findViewHolderForAdapterPosition(1).itemView};
        // This array is parallel to entries: the rows and the grid items open the same two screens
        // in the same order.
        Class<?>[] opened = {WeatherActivity.class, TempActivity.class, WeatherActivity.class, TempActivity.class};
        for (int i = 0; i < entries.length; i++) {
            entries[i].performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // Each click's intent is taken off the queue, so the check after the loop sees only
            // what the last two clicks start.
            assertEquals(opened[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
        // the altitude row and grid entry open nothing
        hub.findViewById(R.id.ll_temp_altitude).performClick();
        grid.findViewHolderForAdapterPosition(2).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // null means neither of the last two clicks started an activity.
        assertEquals(null, shadowOf(main).getNextStartedActivity());
    }
}
