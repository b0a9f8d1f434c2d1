package weather.diary.qt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import app.diary.DiaryRecord;
import app.diary.DiaryStore;
import app.diary.R;
import weather.diary.qt.activity.CourseActivity;
import weather.diary.qt.activity.EmotionNoteActivity;
import weather.diary.qt.activity.FocusTimerActivity;
import weather.diary.qt.activity.MoodQuickActivity;
import weather.diary.qt.activity.ReleaseStressActivity;
import weather.diary.qt.activity.SportRecordActivity;
import weather.diary.qt.activity.TodoListActivity;
import weather.diary.qt.activity.WaterReminderActivity;
import weather.diary.qt.activity.WeatherDiaryNoteActivity;
import weather.diary.qt.model.CourseData;
import weather.diary.qt.model.CourseItem;

@RunWith(RobolectricTestRunner.class)
public class SoundScreensTest {

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    private static void idleFor(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    /**
     * The element type T comes from the variable the caller assigns to. A wrong T fails only
     * later, with ClassCastException, when an element is used.
     */
    @SuppressWarnings("unchecked")
    private static <T> List<T> shown(Activity activity, int listId) {
        return ((BaseQuickAdapter<T, ?>) ((RecyclerView) activity.findViewById(listId)).getAdapter()).getData();
    }

    /** The row view at position, after the list has been laid out. */
    private static View row(Activity activity, int listId, int position) {
        // Measures and lays out at 1080×1920 so that view holders exist. A position that falls
        // outside that height has no holder, and the call below then returns null.
        RecyclerView list = activity.findViewById(listId);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void focusTimerPausesResumesAndSavesARecordWhenDone() {
        FocusTimerActivity focus = Robolectric.buildActivity(FocusTimerActivity.class).setup().get();
        assertEquals("25:00", text(focus, R.id.tv_countdown));
        // chip_5 gives 5:00. After 2 minutes the run is paused, and the one minute idled next must
        // leave the display unchanged.
        click(focus, R.id.chip_5);
        click(focus, R.id.btn_start);
        idleFor(Duration.ofMinutes(2));
        click(focus, R.id.btn_pause);
        assertEquals("已暂停，随时可以继续", text(focus, R.id.tv_focus_hint));
        String paused = text(focus, R.id.tv_countdown);
        idleFor(Duration.ofMinutes(1));
        assertEquals(paused, text(focus, R.id.tv_countdown));

        // Changing length while running is refused with a toast, so the run stays at 5 minutes.
        click(focus, R.id.btn_start); // resumes from where it stopped
        click(focus, R.id.chip_25);
        assertEquals("请先暂停或重置", ShadowToast.getTextOfLatestToast());
        // 5:00 minus the 2:00 already run leaves 3:00. The extra second lets the last tick land.
        idleFor(Duration.ofMinutes(3).plusSeconds(1));
        assertEquals("00:00", text(focus, R.id.tv_countdown));
        assertEquals("太棒了，完成一次专注！", text(focus, R.id.tv_focus_hint));
        List<DiaryRecord> history = shown(focus, R.id.rv_history);
        assertEquals(1, history.size());
        assertEquals("5分钟", history.get(0).getContent());
        // The history the screen shows must equal what the store holds under "focus".
        assertEquals(history, DiaryStore.INSTANCE.loadRecords(focus, "focus"));
    }

    @Test
    public void releaseStressStepsThroughTheBreathingAndFinishes() {
        ReleaseStressActivity release = Robolectric.buildActivity(ReleaseStressActivity.class).setup().get();
        // The default is 60 s, and chip_180 sets 180 s, shown as 03:00.
        assertEquals("01:00", text(release, R.id.tv_countdown));
        click(release, R.id.chip_180);
        assertEquals("03:00", text(release, R.id.tv_countdown));
        click(release, R.id.btn_start);
        idleFor(Duration.ofSeconds(100));
        assertEquals("第 3 步 · 呼气", text(release, R.id.tv_step_title));
        // 100 + 81 = 181 s, one second past the 180 s chosen, so the run finishes.
        idleFor(Duration.ofSeconds(81));
        assertEquals("00:00", text(release, R.id.tv_countdown));
        assertEquals(View.VISIBLE, release.findViewById(R.id.tv_finish_tip).getVisibility());
        assertEquals("再来一次", text(release, R.id.btn_start));
        assertEquals("放松完成", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void todoListAddsChecksAndDeletes() {
        TodoListActivity todo = Robolectric.buildActivity(TodoListActivity.class).setup().get();
        // Spaces alone count as empty text and are refused with a toast.
        type(todo, R.id.et_todo, "   ");
        click(todo, R.id.btn_add);
        assertEquals("请输入待办内容", ShadowToast.getTextOfLatestToast());
        type(todo, R.id.et_todo, "买菜");
        click(todo, R.id.btn_add);
        type(todo, R.id.et_todo, "散步");
        click(todo, R.id.btn_add);
        List<DiaryRecord> items = shown(todo, R.id.rv_todo);
        // The newest item comes first, so "散步", added second, is at position 0. The input field is
        // cleared after each add.
        assertEquals("散步", items.get(0).getTitle());
        assertEquals("", text(todo, R.id.et_todo));

        ((CheckBox) row(todo, R.id.rv_todo, 1).findViewById(R.id.checkBox)).setChecked(true);
        List<DiaryRecord> stored = DiaryStore.INSTANCE.loadRecords(todo, "todo");
        assertFalse(stored.get(0).isDone());
        assertTrue(stored.get(1).isDone());
        assertEquals("买菜", stored.get(1).getTitle());

        // Row 0 is "散步". Deleting it leaves only "买菜", both in the store and on screen.
        row(todo, R.id.rv_todo, 0).findViewById(R.id.deleteButton).performClick();
        stored = DiaryStore.INSTANCE.loadRecords(todo, "todo");
        assertEquals(1, stored.size());
        assertEquals("买菜", stored.get(0).getTitle());
        assertEquals(stored, shown(todo, R.id.rv_todo));
    }

    @Test
    public void waterReminderCountsCupsAgainstTheGoal() {
        WaterReminderActivity water = Robolectric.buildActivity(WaterReminderActivity.class).setup().get();
        // A new day starts at 0 against the default goal of 8 cups.
        assertEquals("0 / 8 杯", text(water, R.id.tv_water_count));
        for (int i = 0; i < 3; i++) {
            click(water, R.id.btn_add_water);
        }
        // Three adds and one subtract give 2. The count is stored per day under "water_count_"
        // plus todayKey, and -1 would show that the key is missing.
        click(water, R.id.btn_sub_water);
        assertEquals("2 / 8 杯", text(water, R.id.tv_water_count));
        assertEquals(2, DiaryStore.INSTANCE.getInt(water, "water_count_" + DiaryStore.INSTANCE.todayKey(), -1));

        // A goal of 0 is refused. A goal of 2 then matches the count of 2, so the tip changes to
        // the goal-reached text.
        type(water, R.id.et_goal, "0");
        click(water, R.id.btn_save_goal);
        assertEquals("请输入有效目标", ShadowToast.getTextOfLatestToast());
        type(water, R.id.et_goal, "2");
        click(water, R.id.btn_save_goal);
        assertEquals("2 / 2 杯", text(water, R.id.tv_water_count));
        assertEquals("太棒了！今日饮水目标已达成 ✨", text(water, R.id.tv_water_tip));
        // The bar's max follows the goal and its progress follows the count.
        ProgressBar progress = water.findViewById(R.id.progress_water);
        assertEquals(2, progress.getMax());
        assertEquals(2, progress.getProgress());

        // a new visit reads the stored goal and today's count
        water = Robolectric.buildActivity(WaterReminderActivity.class).setup().get();
        // From the stored 2, three subtracts stop at 0 rather than going below it. The goal of 2
        // kept from the earlier visit is still shown.
        click(water, R.id.btn_sub_water);
        click(water, R.id.btn_sub_water);
        click(water, R.id.btn_sub_water);
        assertEquals("0 / 2 杯", text(water, R.id.tv_water_count));
    }

    @Test
    public void sportRecordRefusesZeroMinutesAndSavesMinutesAsValue() {
        SportRecordActivity sport = Robolectric.buildActivity(SportRecordActivity.class).setup().get();
        // Zero minutes is refused and nothing is stored under "sport".
        type(sport, R.id.et_minutes, "0");
        click(sport, R.id.btn_save);
        assertEquals("请填写运动分钟数", ShadowToast.getTextOfLatestToast());
        assertEquals(0, DiaryStore.INSTANCE.loadRecords(sport, "sport").size());

        // chip_run sets the title "跑步". The content joins the minutes and the note as "30分钟 · 晨跑",
        // and the value keeps the number 30.
        click(sport, R.id.chip_run);
        type(sport, R.id.et_minutes, "30");
        type(sport, R.id.et_note, "晨跑");
        click(sport, R.id.btn_save);
        DiaryRecord saved = DiaryStore.INSTANCE.loadRecords(sport, "sport").get(0);
        assertEquals("跑步", saved.getTitle());
        assertEquals("30分钟 · 晨跑", saved.getContent());
        assertEquals(30, saved.getValue());
        assertEquals(saved, shown(sport, R.id.rv_history).get(0));
    }

    @Test
    public void notesSaveTheirChipAndNoteAndShowTheNewestFirst() {
        EmotionNoteActivity emotion = Robolectric.buildActivity(EmotionNoteActivity.class).setup().get();
        // A save with no chip picked and no note still stores a record, the one checked last with
        // the default content.
        click(emotion, R.id.btn_save);
        click(emotion, R.id.chip_grateful);
        type(emotion, R.id.et_note, "朋友来看我");
        click(emotion, R.id.btn_save);
        List<DiaryRecord> notes = shown(emotion, R.id.rv_history);
        assertEquals(2, notes.size());
        assertEquals("感恩", notes.get(0).getTitle());
        assertEquals("朋友来看我", notes.get(0).getContent());
        assertEquals("\uD83D\uDE4F", notes.get(0).getTag());
        assertEquals("记录了一次开心", notes.get(1).getContent());

        WeatherDiaryNoteActivity weather = Robolectric.buildActivity(WeatherDiaryNoteActivity.class).setup().get();
        // Rain saved without a note gets the content "今天天气：雨". Snow with a note keeps the note as
        // its content.
        click(weather, R.id.chipRain);
        click(weather, R.id.saveButton);
        click(weather, R.id.chipSnow);
        type(weather, R.id.etNote, "堆了雪人");
        click(weather, R.id.saveButton);
        notes = shown(weather, R.id.rvHistory);
        assertEquals("雪", notes.get(0).getTitle());
        assertEquals("堆了雪人", notes.get(0).getContent());
        assertEquals("❄️", notes.get(0).getTag());
        assertEquals("今天天气：雨", notes.get(1).getContent());
        assertEquals(notes, DiaryStore.INSTANCE.loadRecords(weather, "weather"));
    }

    @Test
    public void moodQuickSavesTheLevelAndShowsTheTenNewest() {
        MoodQuickActivity mood = Robolectric.buildActivity(MoodQuickActivity.class).setup().get();
        SeekBar seek = mood.findViewById(R.id.seek_mood);
        // Saves 11 entries at progress i % 5. The last, i = 10, has progress 0, which is stored as
        // value 1 with its tag.
        for (int i = 0; i < 11; i++) {
            seek.setProgress(i % 5);
            type(mood, R.id.et_note, "第" + i + "次");
            click(mood, R.id.btn_save);
        }
        // Progress 4 shows level 5, the same progress + 1 rule.
        seek.setProgress(4);
        assertEquals("很好 · 5", text(mood, R.id.tv_mood_label));
        List<DiaryRecord> shown = shown(mood, R.id.rv_history);
        assertEquals(10, shown.size());
        assertEquals("第10次", shown.get(0).getContent());
        assertEquals("第1次", shown.get(9).getContent());
        assertEquals(1, shown.get(0).getValue());
        assertEquals("\ud83d\ude22", shown.get(0).getTag());
        // The list shows only the 10 newest, from 第10次 down to 第1次, while the store keeps all 11.
        assertEquals(11, DiaryStore.INSTANCE.loadRecords(mood, "mood").size());
    }

    @Test
    public void courseListsItsTypeOpensOneAndMarksItDone() {
        // Opens the course screen for the "emotion" type, as the course_emotion tile does.
        android.content.Intent intent = new android.content.Intent(org.robolectric.RuntimeEnvironment.getApplication(), CourseActivity.class).putExtra("type", "emotion");
        CourseActivity course = Robolectric.buildActivity(CourseActivity.class, intent).setup().get();
        assertEquals("认识情绪，给自己一点温柔空间", text(course, R.id.tv_course_header));
        List<CourseItem> items = shown(course, R.id.rv_course);
        // The list must equal CourseData's courses for that type.
        assertEquals(CourseData.INSTANCE.coursesFor("emotion"), items);

        // Tapping a row shows the detail panel and hides the list panel.
        row(course, R.id.rv_course, 1).performClick();
        assertEquals(View.VISIBLE, course.findViewById(R.id.panel_detail).getVisibility());
        assertEquals(View.GONE, course.findViewById(R.id.panel_list).getVisibility());
        assertEquals(items.get(1).getTitle(), text(course, R.id.tv_detail_title));
        // Marking done goes back to the list and stores the done flag per type and id. The same id
        // under "decompress" stays not done.
        click(course, R.id.btn_mark_done);
        assertEquals(View.VISIBLE, course.findViewById(R.id.panel_list).getVisibility());
        assertTrue(DiaryStore.INSTANCE.isCourseDone(course, "emotion", items.get(1).getId()));
        assertFalse(DiaryStore.INSTANCE.isCourseDone(course, "decompress", items.get(1).getId()));
        // row lays the list out again, so the labels reflect the flag: row 1 now reads "已完成",
        // while row 0 still reads "去练习".
        assertEquals("已完成", ((TextView) row(course, R.id.rv_course, 1).findViewById(R.id.readText)).getText().toString());
        assertEquals("去练习", ((TextView) row(course, R.id.rv_course, 0).findViewById(R.id.readText)).getText().toString());
    }
}
