/*
 * Tests that each entry of the first tab opens its tool screen, both the fixed rows and the grid,
 * whose count label must match its adapter. A click goes through a video ad that closes at once,
 * and its jump is posted. Each check therefore idles the main looper before reading the activity's
 * next started intent.
 */
package baidu.translate.zero.fragment;

import static huaji.dddd.gcaiskdqe.TestHost.openTab;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import baidu.translate.zero.activity.PhotographActivity;
import baidu.translate.zero.activity.TranslatePhotographActivity;
import baidu.translate.zero.activity.TranslateRecordActivity;
import baidu.translate.zero.activity.TranslateVoiceActivity;
import baidu.translate.zero.activity.extract.ImageToTxtActivity;
import huaji.dddd.gcaiskdqe.R;

@RunWith(RobolectricTestRunner.class)
public class BaiduToolFragmentTest {
    private Activity activity;
    private View root;

    @Before
    public void openFirstTab() {
        Fragment tab = openTab(0);
        activity = tab.requireActivity();
        root = tab.getView();
    }

    /** Clicks the view; the video ad closes at once and the posted jump runs. */
    private void assertOpens(View view, Class<?> screen) {
        // Without idling, the posted jump would not have run and no activity would have been
        // started yet.
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(screen.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void rowsOpenTheirTools() {
        assertOpens(root.findViewById(R.id.cv_image_to_txt), ImageToTxtActivity.class);
        assertOpens(root.findViewById(R.id.tv_image_to_txt), ImageToTxtActivity.class);
        assertOpens(root.findViewById(R.id.ll_photograph), PhotographActivity.class);
        assertOpens(root.findViewById(R.id.ll_translate_photograph), TranslatePhotographActivity.class);
        assertOpens(root.findViewById(R.id.ll_translate_record), TranslateRecordActivity.class);
        assertOpens(root.findViewById(R.id.ll_translate_voice), TranslateVoiceActivity.class);
    }

    @Test
    public void gridCountsItsEntriesAndEachOpensItsTool() {
        RecyclerView grid = root.findViewById(R.id.rv_fun);
        // The label reads "共 N 个" with N taken from the adapter, so the count follows the entries.
        assertEquals("共 " + grid.getAdapter().getItemCount() + " 个", ((TextView) root.findViewById(R.id.tv_count)).getText().toString());
        Class<?>[] screens = {PhotographActivity.class, TranslatePhotographActivity.class, TranslateRecordActivity.class,
                TranslateVoiceActivity.class, ImageToTxtActivity.class};
        assertEquals(screens.length, grid.getAdapter().getItemCount());
        for (int i = 0; i < screens.length; i++) {
            // Grid positions 0 to 4 must open the screens in the order listed in screens.
            assertOpens(grid.findViewHolderForAdapterPosition(i).itemView, screens[i]);
        }
    }
}
