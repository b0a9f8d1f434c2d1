/*
 * Robolectric tests of launcher tabs 5 and 6. Each tile must start a given activity class, with a
 * given "type" extra or none. The heal list screen must show HealContent's items for its type, and
 * a row must open the article screen with that item's title, description and body. Tile targets
 * are compared by class name. Two of them live in packages this test doesn't import, so their
 * names are written as strings.
 */
package weather.diary.qt;

import static huaji.dddd.gcaiskdqe.TestHost.openTab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import app.adapter.HealAdapter;
import app.diary.R;
import weather.diary.qt.activity.ArticleDetailActivity;
import weather.diary.qt.activity.CourseActivity;
import weather.diary.qt.activity.EmotionNoteActivity;
import weather.diary.qt.activity.FocusTimerActivity;
import weather.diary.qt.activity.HealDetectActivity;
import weather.diary.qt.activity.HealListActivity;
import weather.diary.qt.activity.HealReportActivity;
import weather.diary.qt.activity.MoodQuickActivity;
import weather.diary.qt.activity.NapActivity;
import weather.diary.qt.activity.ReleaseStressActivity;
import weather.diary.qt.activity.SleepActivity;
import weather.diary.qt.activity.SportRecordActivity;
import weather.diary.qt.activity.TodoListActivity;
import weather.diary.qt.activity.WaterReminderActivity;
import weather.diary.qt.activity.WeatherDiaryNoteActivity;
import weather.diary.qt.fragment.HealFragment;
import weather.diary.qt.fragment.SoundFragment;
import weather.diary.qt.model.HealContent;

@RunWith(RobolectricTestRunner.class)
public class HealSoundTabsTest {

    /** Taps each tile (id, screen class name, "type" extra) and checks the screen it opens after the ad. */
    private static void checkTiles(Fragment tab, Object[][] tiles) {
        // Each tile must start exactly one activity. If a tile starts none, getNextStartedActivity
        // returns null and getComponent throws.
        for (Object[] tile : tiles) {
            tab.getView().findViewById((Integer) tile[0]).performClick();
            // Runs what is queued on the main looper, so the launch has happened before the intent
            // is read.
            shadowOf(Looper.getMainLooper()).idle();
            Intent intent = shadowOf(tab.requireActivity()).getNextStartedActivity();
            assertEquals(tile[1], intent.getComponent().getClassName());
            // getStringExtra returns null when the extra is absent. A null entry therefore
            // requires that the tile sets no "type".
            assertEquals(tile[2], intent.getStringExtra("type"));
        }
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void healTilesOpenTheirScreensWithTheirType() {
        // Tab 5 must host HealFragment, and tab 6 below must host SoundFragment. This is checked
        // before any tile is tapped.
        Fragment tab = openTab(5);
        assertTrue(tab instanceof HealFragment);
        checkTiles(tab, new Object[][]{
                {R.id.iv_banner, ArticleDetailActivity.class.getName(), "heal_banner"},
                {R.id.iv_flower_view, HealListActivity.class.getName(), "heal_flower_view"},
                {R.id.iv_flower_grow, HealListActivity.class.getName(), "heal_flower_grow"},
                {R.id.iv_heal_tips, HealListActivity.class.getName(), "heal_tips"},
                {R.id.iv_heal_consult, HealListActivity.class.getName(), "heal_consult"},
                {R.id.iv_photograph, "baidu.translate.zero.activity.PhotographActivity", null},
                {R.id.iv_weather, "weather.temp.zero.activity.WeatherActivity", null},
                {R.id.iv_sleep, SleepActivity.class.getName(), null},
                {R.id.iv_heal_report, HealReportActivity.class.getName(), null},
                {R.id.iv_heal_detect, HealDetectActivity.class.getName(), null},
                {R.id.iv_nap, NapActivity.class.getName(), null},
        });
    }

    @Test
    public void soundTilesOpenTheirScreensWithTheirType() {
        Fragment tab = openTab(6);
        assertTrue(tab instanceof SoundFragment);
        checkTiles(tab, new Object[][]{
                {R.id.iv_banner, ReleaseStressActivity.class.getName(), null},
                {R.id.iv_focus_timer, FocusTimerActivity.class.getName(), null},
                {R.id.iv_todo_list, TodoListActivity.class.getName(), null},
                {R.id.iv_water_reminder, WaterReminderActivity.class.getName(), null},
                {R.id.iv_sport_record, SportRecordActivity.class.getName(), null},
                {R.id.iv_emotion_note, EmotionNoteActivity.class.getName(), null},
                {R.id.iv_weather_note, WeatherDiaryNoteActivity.class.getName(), null},
                {R.id.iv_mood_quick, MoodQuickActivity.class.getName(), null},
                {R.id.iv_course_decompress, CourseActivity.class.getName(), "decompress"},
                {R.id.iv_course_emotion, CourseActivity.class.getName(), "emotion"},
        });
    }

    @Test
    public void healListShowsItsTypeAndARowOpensTheArticle() {
        // Builds the same intent the heal_flower_grow tile sends, so the list screen can be tested
        // on its own.
        Intent start = new Intent(RuntimeEnvironment.getApplication(), HealListActivity.class).putExtra("type", "heal_flower_grow");
        HealListActivity list = Robolectric.buildActivity(HealListActivity.class, start).setup().get();
        assertEquals("养花像养心，一点点就好", text(list, R.id.tv_heal_header));
        List<HealContent.ListItem> items = HealContent.INSTANCE.listFor("heal_flower_grow");
        RecyclerView rv = list.findViewById(R.id.rv_heal);
        // The adapter's data must equal HealContent's list for the same type, item by item.
        assertEquals(items, ((HealAdapter) rv.getAdapter()).getData());

        // A RecyclerView creates no row views until it is measured and laid out. Without this
        // step, findViewHolderForAdapterPosition returns null.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        // Using position 1 means a row click that always opened the first item would fail.
        View row = rv.findViewHolderForAdapterPosition(1).itemView;
        assertEquals(items.get(1).getTitle(), ((TextView) row.findViewById(R.id.itemTitle)).getText().toString());
        row.performClick();
        Intent intent = shadowOf(list).getNextStartedActivity();
        // The intent produced by the row click builds the detail screen directly, which carries
        // the extras over.
        ArticleDetailActivity detail = Robolectric.buildActivity(ArticleDetailActivity.class, intent).setup().get();
        assertEquals(items.get(1).getTitle(), text(detail, R.id.tv_article_title));
        assertEquals(items.get(1).getDesc(), text(detail, R.id.tv_article_sub));
        // The body view only has to contain the item's body, so it may hold more text.
        assertTrue(text(detail, R.id.tv_article_body).contains(items.get(1).getBody()));
    }
}
