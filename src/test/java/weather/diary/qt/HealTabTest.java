package weather.diary.qt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;

import app.diary.DiaryRecord;
import app.diary.DiaryStore;
import app.diary.R;
import he.chu.yang.activity.MainActivity;
import weather.diary.qt.activity.ArticleDetailActivity;
import weather.diary.qt.activity.HealDetectActivity;
import weather.diary.qt.activity.HealListActivity;
import weather.diary.qt.activity.HealReportActivity;
import weather.diary.qt.activity.NapActivity;
import weather.diary.qt.activity.SleepActivity;
import weather.diary.qt.fragment.HealFragment;
import weather.diary.qt.model.HealContent;

@RunWith(RobolectricTestRunner.class)
public class HealTabTest {

    /** Starts the launcher, agrees to the consent dialog and selects the tab at index. */
    static Fragment openTab(int index) {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowDialog.getLatestDialog().findViewById(huaji.dddd.gcaiskdqe.R.id.bt_agree).performClick();
        ((TabLayout) activity.findViewById(huaji.dddd.gcaiskdqe.R.id.tabs)).getTabAt(index).select();
        return activity.getSupportFragmentManager().findFragmentById(huaji.dddd.gcaiskdqe.R.id.container);
    }

    /** Clicks a tile, lets the ad close and returns the screen it started. */
    static Intent clickTile(Fragment tab, int id) {
        tab.getView().findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(tab.requireActivity()).getNextStartedActivity();
    }

    static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void tilesOpenTheirScreensWithTheirType() {
        Fragment tab = openTab(5);
        assertTrue(tab instanceof HealFragment);
        Object[][] tiles = {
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
        };
        for (Object[] tile : tiles) {
            Intent intent = clickTile(tab, (Integer) tile[0]);
            assertEquals(tile[1], intent.getComponent().getClassName());
            assertEquals(tile[2], intent.getStringExtra("type"));
        }
    }

    @Test
    public void healListShowsItsTypeAndARowOpensTheArticle() {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), HealListActivity.class).putExtra("type", "heal_flower_grow");
        HealListActivity list = Robolectric.buildActivity(HealListActivity.class, start).setup().get();
        assertEquals("养花像养心，一点点就好", text(list, R.id.tv_heal_header));
        List<HealContent.ListItem> items = HealContent.INSTANCE.listFor("heal_flower_grow");
        RecyclerView rv = list.findViewById(R.id.rv_heal);
        assertEquals(items.size(), rv.getAdapter().getItemCount());

        View row = rv.findViewHolderForAdapterPosition(1).itemView;
        assertEquals(items.get(1).getTitle(), ((TextView) row.findViewById(R.id.itemTitle)).getText().toString());
        row.performClick();
        Intent intent = shadowOf(list).getNextStartedActivity();
        ArticleDetailActivity detail = Robolectric.buildActivity(ArticleDetailActivity.class, intent).setup().get();
        assertEquals(items.get(1).getTitle(), text(detail, R.id.tv_article_title));
        assertEquals(items.get(1).getDesc(), text(detail, R.id.tv_article_sub));
        assertTrue(text(detail, R.id.tv_article_body).contains(items.get(1).getBody()));
    }

    @Test
    public void sleepSavesARecordOnlyWhenTheCountdownRunsOut() {
        SleepActivity sleep = Robolectric.buildActivity(SleepActivity.class).setup().get();
        assertEquals("15:00", text(sleep, R.id.tv_countdown));
        sleep.findViewById(R.id.chip_b).performClick();
        assertEquals("30:00", text(sleep, R.id.tv_countdown));
        View start = sleep.findViewById(R.id.btn_start);
        start.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        start.performClick(); // stopping early records nothing
        assertEquals("30:00", text(sleep, R.id.tv_countdown));
        assertEquals(0, DiaryStore.INSTANCE.loadRecords(sleep, "sleep").size());

        start.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(31));
        assertEquals("00:00", text(sleep, R.id.tv_countdown));
        assertEquals("再来一次", text(sleep, R.id.btn_start));
        List<DiaryRecord> records = DiaryStore.INSTANCE.loadRecords(sleep, "sleep");
        assertEquals(1, records.size());
        assertEquals("30分钟", records.get(0).getContent());
    }

    @Test
    public void napSavesARecordOfItsChosenLength() {
        NapActivity nap = Robolectric.buildActivity(NapActivity.class).setup().get();
        assertEquals("10:00", text(nap, R.id.tv_countdown));
        nap.findViewById(R.id.btn_start).performClick();
        nap.findViewById(R.id.chip_c).performClick(); // refused while running
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(11));
        assertEquals("00:00", text(nap, R.id.tv_countdown));
        List<DiaryRecord> records = DiaryStore.INSTANCE.loadRecords(nap, "nap");
        assertEquals(1, records.size());
        assertEquals("10分钟", records.get(0).getContent());
        assertTrue(records.get(0).getTime() > 0);
    }

    /** Answers the five questions with the given option indexes, from the idle state. */
    private static void answer(HealDetectActivity detect, int... options) {
        detect.findViewById(R.id.btn_game_main).performClick();
        for (int option : options) {
            for (int i = 0; i < option; i++) {
                detect.findViewById(R.id.btn_game_main).performClick();
            }
            detect.findViewById(R.id.btn_game_again).performClick();
        }
    }

    @Test
    public void healDetectGivesALevelAndAdviceFromTheFiveAnswers() {
        HealDetectActivity detect = Robolectric.buildActivity(HealDetectActivity.class).setup().get();
        assertEquals(View.GONE, detect.findViewById(R.id.btn_game_again).getVisibility());
        String[][] runs = {
                {"3,3,3,2,3", "综合分 3.8 / 4", "状态不错\n继续保持"},
                {"2,2,1,2,2", "综合分 2.8 / 4", "轻度需要关照\n试试入睡练习"},
                {"0,1,0,1,0", "综合分 1.4 / 4", "建议多休息与倾诉\n优先睡眠"},
        };
        for (String[] run : runs) {
            String[] parts = run[0].split(",");
            int[] options = new int[parts.length];
            for (int i = 0; i < parts.length; i++) {
                options[i] = Integer.parseInt(parts[i]);
            }
            answer(detect, options);
            assertEquals("检测完成", text(detect, R.id.tv_game_hint));
            assertEquals(run[1], text(detect, R.id.tv_game_score));
            assertTrue(text(detect, R.id.tv_game_result), text(detect, R.id.tv_game_result).startsWith(run[2]));
            detect.findViewById(R.id.btn_game_again).performClick(); // 重新检测 → idle
        }
    }
}
