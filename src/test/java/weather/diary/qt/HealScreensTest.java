/*
 * Robolectric tests of the diary screens that write DiaryStore records: the sleep and nap
 * countdowns, the five-question detection, and the report that sums up what the other screens
 * saved. Timers advance through idleFor on the main looper, so simulated minutes pass at once.
 * Records are read back with DiaryStore.INSTANCE.loadRecords under each screen's kind key, such as
 * "sleep" or "nap". The report test relies on screens built one after another in the same test
 * sharing that store.
 */
package weather.diary.qt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;

import app.diary.DiaryRecord;
import app.diary.DiaryStore;
import app.diary.R;
import weather.diary.qt.activity.EmotionNoteActivity;
import weather.diary.qt.activity.FocusTimerActivity;
import weather.diary.qt.activity.HealDetectActivity;
import weather.diary.qt.activity.HealReportActivity;
import weather.diary.qt.activity.MoodQuickActivity;
import weather.diary.qt.activity.NapActivity;
import weather.diary.qt.activity.SleepActivity;
import weather.diary.qt.activity.SportRecordActivity;
import weather.diary.qt.activity.WaterReminderActivity;

@RunWith(RobolectricTestRunner.class)
public class HealScreensTest {

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Advances Robolectric's clock by the given duration and runs every main-looper task that
     * falls due within it. This is what lets the countdowns reach zero.
     */
    static void idleFor(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    @Test
    public void sleepSavesARecordOnlyWhenTheCountdownRunsOut() {
        SleepActivity sleep = Robolectric.buildActivity(SleepActivity.class).setup().get();
        // The default length shows as 15:00. chip_b switches it to 30:00 while the timer is idle.
        assertEquals("15:00", text(sleep, R.id.tv_countdown));
        sleep.findViewById(R.id.chip_b).performClick();
        assertEquals("30:00", text(sleep, R.id.tv_countdown));
        View start = sleep.findViewById(R.id.btn_start);
        start.performClick();
        // Start, let one minute pass, then press again to stop. The display returns to the full
        // 30:00 and no sleep record exists.
        idleFor(Duration.ofMinutes(1));
        start.performClick(); // stopping early records nothing
        assertEquals("30:00", text(sleep, R.id.tv_countdown));
        assertEquals(0, DiaryStore.INSTANCE.loadRecords(sleep, "sleep").size());

        start.performClick();
        // 31 simulated minutes is more than the 30:00 chosen, so the countdown reaches 00:00. The
        // button turns into "再来一次", and exactly one record with content "30分钟" is saved.
        idleFor(Duration.ofMinutes(31));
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
        // The record below still reads "10分钟", which proves chip_c did not change the running
        // length. 11 minutes is enough to finish the default 10:00.
        nap.findViewById(R.id.chip_c).performClick(); // refused while running
        idleFor(Duration.ofMinutes(11));
        assertEquals("00:00", text(nap, R.id.tv_countdown));
        List<DiaryRecord> records = DiaryStore.INSTANCE.loadRecords(nap, "nap");
        assertEquals(1, records.size());
        assertEquals("10分钟", records.get(0).getContent());
        assertTrue(records.get(0).getTime() > 0);
    }

    @Test
    public void healDetectGivesALevelAndAdviceFromTheFiveAnswers() {
        HealDetectActivity detect = Robolectric.buildActivity(HealDetectActivity.class).setup().get();
        View main = detect.findViewById(R.id.btn_game_main);
        View confirm = detect.findViewById(R.id.btn_game_again);
        // The confirm button is hidden until a detection has started.
        assertEquals(View.GONE, confirm.getVisibility());
        // option index per question (score = index + 1), the average shown and the level + advice
        Object[][] runs = {
                {new int[]{3, 3, 3, 2, 3}, "综合分 3.8 / 4", "状态不错\n继续保持"},
                {new int[]{2, 2, 1, 2, 2}, "综合分 2.8 / 4", "轻度需要关照\n试试入睡练习"},
                {new int[]{0, 1, 0, 1, 0}, "综合分 1.4 / 4", "建议多休息与倾诉\n优先睡眠"},
        };
        // Worked scores, index + 1 for each answer. {3,3,3,2,3} gives 4+4+4+3+4 = 19, and 19/5 =
        // 3.8. {2,2,1,2,2} gives 3+3+2+3+3 = 14, so 2.8. {0,1,0,1,0} gives 1+2+1+2+1 = 7, so 1.4.
        // Each average maps to the level and advice listed beside it.
        for (Object[] run : runs) {
            main.performClick(); // start
            for (int option : (int[]) run[0]) {
                // Each question starts at option 0, so n presses land on index n before confirm
                // answers it.
                for (int i = 0; i < option; i++) {
                    main.performClick(); // next option
                }
                confirm.performClick();
            }
            assertEquals("检测完成", text(detect, R.id.tv_game_hint));
            assertEquals(run[1], text(detect, R.id.tv_game_score));
            // startsWith allows the result text to continue past the level and advice.
            assertTrue(text(detect, R.id.tv_game_result).startsWith((String) run[2]));
            confirm.performClick(); // 重新检测: back to idle
        }
    }

    /**
     * Sets the field's text, then clicks the button. The empty string is passed where the screen
     * should save with no note.
     */
    private static void save(Activity activity, int editId, String text, int buttonId) {
        ((EditText) activity.findViewById(editId)).setText(text);
        activity.findViewById(buttonId).performClick();
    }

    @Test
    public void healReportCountsWhatTheOtherScreensSaved() {
        // With nothing stored, the mood card shows no records and water shows 0 of the default
        // goal 8. The summary gives its empty-state text.
        HealReportActivity empty = Robolectric.buildActivity(HealReportActivity.class).setup().get();
        assertEquals("\ud83d\udcab 心情速记：暂无记录", text(empty, R.id.tv_card_mood));
        assertEquals("\ud83d\udca7 今日喝水：0 / 8 杯", text(empty, R.id.tv_card_water));
        assertEquals("还没有太多记录也没关系。从一杯水、一次深呼吸开始就很好", text(empty, R.id.tv_report_summary));

        FocusTimerActivity focus = Robolectric.buildActivity(FocusTimerActivity.class).setup().get();
        // chip_5 sets a 5-minute focus run. The 6 minutes idled next complete it, which yields one
        // focus record.
        focus.findViewById(R.id.chip_5).performClick();
        focus.findViewById(R.id.btn_start).performClick();
        idleFor(Duration.ofMinutes(6));
        MoodQuickActivity mood = Robolectric.buildActivity(MoodQuickActivity.class).setup().get();
        ((SeekBar) mood.findViewById(R.id.seek_mood)).setProgress(3);
        save(mood, R.id.et_note, "", R.id.btn_save);
        ((SeekBar) mood.findViewById(R.id.seek_mood)).setProgress(0);
        save(mood, R.id.et_note, "", R.id.btn_save);
        save(Robolectric.buildActivity(EmotionNoteActivity.class).setup().get(), R.id.et_note, "", R.id.btn_save);
        save(Robolectric.buildActivity(SportRecordActivity.class).setup().get(), R.id.et_minutes, "20", R.id.btn_save);
        WaterReminderActivity water = Robolectric.buildActivity(WaterReminderActivity.class).setup().get();
        // Goal 6, then two cups, is shown below as 2 / 6.
        save(water, R.id.et_goal, "6", R.id.btn_save_goal);
        water.findViewById(R.id.btn_add_water).performClick();
        water.findViewById(R.id.btn_add_water).performClick();
        Robolectric.buildActivity(SleepActivity.class).setup().get().findViewById(R.id.btn_start).performClick();
        Robolectric.buildActivity(NapActivity.class).setup().get().findViewById(R.id.btn_start).performClick();
        // 16 minutes outlasts both default lengths, 15:00 for sleep and 10:00 for nap, so each
        // started screen saves one record.
        idleFor(Duration.ofMinutes(16));

        // A new report screen is built after all the saves so that it reads the filled store.
        HealReportActivity report = Robolectric.buildActivity(HealReportActivity.class).setup().get();
        assertEquals("\u23f1 专注记录：1 次", text(report, R.id.tv_card_focus));
        assertEquals("\ud83d\udcab 心情速记：2 次，平均强度 2.5 / 5", text(report, R.id.tv_card_mood));
        assertEquals("\ud83d\udca7 今日喝水：2 / 6 杯", text(report, R.id.tv_card_water));
        assertEquals("\ud83d\udcad 情绪笔记：1 条 · 运动记录：1 次", text(report, R.id.tv_card_emotion));
        assertEquals("\ud83c\udf19 入睡练习：1 次 · 小憩：1 次", text(report, R.id.tv_card_sleep));
        assertEquals("今天你照顾自己很用心，继续保持这份温柔 ✨", text(report, R.id.tv_report_summary));
    }
}
