/*
 * Drives the adjust-tab mini-games and the article list under Robolectric. Each test builds one
 * activity, clicks its views by id and reads back button and label text. Timed games move the main
 * looper's virtual clock forward with idle, and the reaction game also needs real sleeps. Each
 * game's best result is read from DiaryStore under its own key, so a test checks both the finished
 * screen and the stored record.
 */
package weather.diary.qt.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import app.diary.DiaryStore;
import huaji.dddd.gcaiskdqe.R;

@RunWith(RobolectricTestRunner.class)
public class AdjustScreensTest {

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    /**
     * Advances only the main looper's fake clock, so delayed posts run at once without any real
     * waiting.
     */
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Reads a stored best, with 0 as the fallback when nothing has been saved yet.
     */
    private static int bestInt(Context context, String key) {
        return DiaryStore.INSTANCE.getInt(context, key, 0);
    }

    @Test
    public void reactionTestRefusesAnEarlyTapAndKeepsTheBestTime() throws InterruptedException {
        ReactionTestActivity reaction = Robolectric.buildActivity(ReactionTestActivity.class).setup().get();
        // The first tap starts the wait. A second tap before the signal ends the round as too
        // early and shows the retry button.
        click(reaction, R.id.btn_game_main);
        assertEquals("等待…", text(reaction, R.id.btn_game_main));
        click(reaction, R.id.btn_game_main);
        assertEquals("太早了", text(reaction, R.id.btn_game_main));
        assertEquals(View.VISIBLE, reaction.findViewById(R.id.btn_game_again).getVisibility());

        // the time is wall-clock: a quick tap (not 0 ms, which reads as "no best"), then one 200 ms
        // late that does not replace it
        int[] times = new int[2];
        for (int round = 0; round < 2; round++) {
            // Each round is retry, start, then 3200 ms of looper time, which must be long enough
            // for the signal label to appear.
            click(reaction, R.id.btn_game_again);
            click(reaction, R.id.btn_game_main);
            idle(3200);
            assertEquals("点击！", text(reaction, R.id.btn_game_main));
            Thread.sleep(round == 0 ? 20 : 200);
            click(reaction, R.id.btn_game_main);
            String shown = text(reaction, R.id.btn_game_main);
            assertTrue(shown.endsWith("ms"));
            // The shown text is the number followed by "ms", so for example "23ms" parses to 23.
            times[round] = Integer.parseInt(shown.replace("ms", ""));
        }
        assertTrue(times[0] >= 20 && times[1] >= 200 && times[0] < times[1]);
        // Lower is better, so the quick first round stays the best and the slower second one
        // leaves it unchanged.
        assertEquals(times[0], bestInt(reaction, "best_reaction"));
        assertEquals("最佳成绩：" + times[0] + " ms", text(reaction, R.id.tv_game_score));
    }

    @Test
    public void speedTestCountsTapsInTenSecondsAndKeepsTheBest() {
        SpeedTestActivity speed = Robolectric.buildActivity(SpeedTestActivity.class).setup().get();
        // The first tap only starts the ten-second round. The seven taps after it are the ones
        // counted.
        click(speed, R.id.btn_game_main);
        for (int i = 0; i < 7; i++) {
            click(speed, R.id.btn_game_main);
        }
        assertEquals("7", text(speed, R.id.btn_game_main));
        // Ten seconds of looper time ends the round, which writes the count as the new best
        // because nothing was stored before.
        idle(10000);
        assertEquals("本局 7 次！再练练会更快", text(speed, R.id.tv_game_result));
        assertEquals(7, bestInt(speed, "best_speed"));
        assertEquals("最高连点：7 次", text(speed, R.id.tv_game_score));

        click(speed, R.id.btn_game_again);
        // This round gets one counted tap, so 1 < 7 and the stored best stays 7.
        click(speed, R.id.btn_game_main);
        click(speed, R.id.btn_game_main);
        idle(10000);
        assertEquals(7, bestInt(speed, "best_speed"));
    }

    @Test
    public void handEyeTestScoresHitsOverTwelveRounds() {
        HandEyeTestActivity handEye = Robolectric.buildActivity(HandEyeTestActivity.class).setup().get();
        click(handEye, R.id.btn_game_main);
        View target = handEye.findViewById(R.id.tv_game_target);
        int hits = 0;
        // The loop runs at most 400 steps of 50 ms, which is 20 seconds of looper time, and stops
        // early once the main button shows the finished label.
        for (int step = 0; step < 400 && !"完成".equals(text(handEye, R.id.btn_game_main)); step++) {
            idle(50);
            // Hits are capped at 8, so the other 4 of the 12 rounds pass without a tap and the
            // score is 8 / 12.
            if (target.getVisibility() == View.VISIBLE && hits < 8) {
                target.performClick();
                hits++;
            }
        }
        assertEquals("命中 8 / 12，很协调", text(handEye, R.id.tv_game_result));
        assertEquals(8, bestInt(handEye, "best_handeye"));
        assertEquals("最高命中：8 / 12", text(handEye, R.id.tv_game_score));
    }

    @Test
    public void quizFightGradesAnswersAndKeepsTheBest() {
        QuizFightActivity quiz = Robolectric.buildActivity(QuizFightActivity.class).setup().get();
        // Starting shows the first question in the result label and its first option on the main
        // button.
        click(quiz, R.id.btn_game_main);
        assertEquals("感到焦虑时，较有帮助的做法是？", text(quiz, R.id.tv_game_result));
        assertEquals("立刻压抑", text(quiz, R.id.btn_game_main));
        // Answering with that first option is wrong, so the result label shows the correct answer
        // instead.
        click(quiz, R.id.btn_game_again);
        assertEquals("正确答案：命名情绪并深呼吸", text(quiz, R.id.tv_game_result));

        // the other 24 questions answered with their second option: all but one are right
        for (int q = 1; q < 25; q++) {
            click(quiz, R.id.btn_game_main);
            click(quiz, R.id.btn_game_main);
            click(quiz, R.id.btn_game_again);
        }
        // One wrong first answer plus one wrong among the other 24 gives 23 of 25.
        assertEquals("得分 23 / 25，很不错", text(quiz, R.id.tv_game_result));
        assertEquals(23, bestInt(quiz, "best_quiz"));
        assertEquals("最高分：23 / 25", text(quiz, R.id.tv_game_score));
    }

    @Test
    public void visionTestEndsAtTheFirstMissWithItsMark() {
        VisionTestActivity vision = Robolectric.buildActivity(VisionTestActivity.class).setup().get();
        click(vision, R.id.btn_vision_start);
        // the E's rotation tells its opening: 0 right, 90 down, 180 left, 270 up
        int[] byRotation = {R.id.btn_dir_right, R.id.btn_dir_bottom, R.id.btn_dir_left, R.id.btn_dir_top};
        View e = vision.findViewById(R.id.tv_vision_e);
        for (int row = 0; row < 3; row++) {
            // The E's rotation divided by 90 indexes byRotation: for example, 270 gives index 3,
            // the top button.
            click(vision, byRotation[(int) e.getRotation() / 90]);
        }
        // Shifting the index by one, with 3 wrapping to 0, picks a wrong direction and ends the
        // test on this row.
        click(vision, byRotation[((int) e.getRotation() / 90 + 1) % 4]);
        assertEquals("这行没看清\n估算视力约 4.2", text(vision, R.id.tv_vision_ready));
        assertEquals(View.GONE, vision.findViewById(R.id.gl_vision_dirs).getVisibility());
        // The mark is stored as a string under its own key, not as an int.
        assertEquals("4.2", DiaryStore.INSTANCE.getString(vision, "best_vision_mark", ""));
        // No earlier mark is stored, so this first result counts as a new record.
        assertTrue(text(vision, R.id.tv_vision_level).endsWith("新纪录！"));
    }

    @Test
    public void adjustListShowsItsTypesHeaderAndListAndOpensAnArticle() {
        Intent intent = new Intent().putExtra("type", "list_password");
        // The "type" extra chooses which list and which header the screen shows.
        AdjustListActivity list = Robolectric.buildActivity(AdjustListActivity.class, intent).setup().get();
        assertEquals("随时可调用的解压小技巧，慢慢收藏", text(list, R.id.tv_heal_header));
        RecyclerView rows = list.findViewById(R.id.rv_heal);
        assertEquals(28, rows.getAdapter().getItemCount());
        // A view holder exists here because setup has already laid out the list.
        View first = rows.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("调节负面情绪", ((TextView) first.findViewById(R.id.itemTitle)).getText().toString());

        first.performClick();
        // The row's click starts an activity. Its intent is passed unchanged to the detail screen,
        // so the title, subtitle and body come from what the row sent.
        Intent next = shadowOf(list).getNextStartedActivity();
        ArticleDetailActivity detail = Robolectric.buildActivity(ArticleDetailActivity.class, next).setup().get();
        assertEquals("调节负面情绪", text(detail, R.id.tv_article_title));
        assertEquals("停止被坏情绪消耗", text(detail, R.id.tv_article_sub));
        assertTrue(text(detail, R.id.tv_article_body).contains("写下能控制的 1 件事并做掉"));
    }
}
