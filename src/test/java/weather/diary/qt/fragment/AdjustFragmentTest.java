/*
 * Checks where each view on the launcher's adjust tab leads by clicking it and reading the intent
 * Robolectric recorded for the next started activity. openTab comes from the shared test host.
 * clickAndGetStarted drains the main looper after each click, so any work the click posted has run
 * before the intent is read. Article rows are also followed into the detail screen to check the
 * text their intent carries.
 */
package weather.diary.qt.fragment;

import static huaji.dddd.gcaiskdqe.TestHost.openTab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import huaji.dddd.gcaiskdqe.R;
import weather.diary.qt.activity.ArticleDetailActivity;
import weather.diary.qt.activity.CourseActivity;
import weather.diary.qt.activity.EmotionCareActivity;
import weather.diary.qt.activity.HandEyeTestActivity;
import weather.diary.qt.activity.QuizFightActivity;
import weather.diary.qt.activity.ReactionTestActivity;
import weather.diary.qt.activity.ReleaseStressActivity;
import weather.diary.qt.activity.SpeedTestActivity;
import weather.diary.qt.activity.VisionTestActivity;

@RunWith(RobolectricTestRunner.class)
public class AdjustFragmentTest {

    /** The launcher after consent, on the Adjust tab. */
    private static Activity openAdjustTab() {
        // Tab index 4 must be the adjust fragment, which the next line asserts before its activity
        // is used.
        Fragment tab = openTab(4);
        assertTrue(tab instanceof AdjustFragment);
        return tab.requireActivity();
    }

    private static Intent clickAndGetStarted(Activity activity, android.view.View view) {
        view.performClick();
        // Idling runs whatever the click posted to the main looper. Reading the intent before that
        // could find nothing started.
        shadowOf(Looper.getMainLooper()).idle();
        // getNextStartedActivity takes the intent off Robolectric's queue, so each call sees only
        // what was started since the previous call.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void tilesOpenTheirScreensAfterTheVideoAd() {
        Activity activity = openAdjustTab();
        int[] tiles = {R.id.iv_banner, R.id.iv_reaction_test, R.id.iv_speed_test, R.id.iv_hand_eye_test,
                R.id.iv_vision_test, R.id.iv_quiz_fight};
        Class<?>[] screens = {EmotionCareActivity.class, ReactionTestActivity.class, SpeedTestActivity.class,
                HandEyeTestActivity.class, VisionTestActivity.class, QuizFightActivity.class};
        // tiles and screens are parallel arrays: tile i must start screens[i], compared by class
        // name.
        for (int i = 0; i < tiles.length; i++) {
            Intent started = clickAndGetStarted(activity, activity.findViewById(tiles[i]));
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
        }

        // the emotion-care screen leads on to the emotion course and to releasing stress
        EmotionCareActivity care = Robolectric.buildActivity(EmotionCareActivity.class).setup().get();
        care.findViewById(R.id.btn_emotion_course).performClick();
        Intent course = shadowOf(care).getNextStartedActivity();
        assertEquals(CourseActivity.class.getName(), course.getComponent().getClassName());
        // The course screen is told which course to show through the "type" extra.
        assertEquals("emotion", course.getStringExtra("type"));
        care.findViewById(R.id.btn_release_stress).performClick();
        assertEquals(ReleaseStressActivity.class.getName(), shadowOf(care).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void articleRowsOpenArticleDetailWithTheirText() {
        Activity activity = openAdjustTab();
        RecyclerView emotion = activity.findViewById(R.id.rv_emotion);
        // Only the title extra of the first emotion row is checked.
        Intent started = clickAndGetStarted(activity, emotion.findViewHolderForAdapterPosition(0).itemView);
        assertEquals("坏情绪消失大法", started.getStringExtra("title"));

        RecyclerView password = activity.findViewById(R.id.rv_password);
        started = clickAndGetStarted(activity, password.findViewHolderForAdapterPosition(1).itemView);
        // The second password row's intent is given to a real detail activity to check that it
        // renders that row's title, subtitle and body.
        ArticleDetailActivity detail = Robolectric.buildActivity(ArticleDetailActivity.class, started).setup().get();
        assertEquals("5-4-3-2-1 着陆", ((TextView) detail.findViewById(R.id.tv_article_title)).getText().toString());
        assertEquals("拉回此刻", ((TextView) detail.findViewById(R.id.tv_article_sub)).getText().toString());
        assertTrue(((TextView) detail.findViewById(R.id.tv_article_body)).getText().toString().contains("看 5、摸 4、听 3、闻 2、尝 1"));
    }
}
