/*
 * Shows the life-record screen: a titled top bar, a feed ad and ten entry images that each open a
 * screen after a video ad. onClick turns the tapped view's id into a code in pendingAction and
 * calls showVideoAd. fragmentAdClose then starts the matching activity on the UI thread and resets
 * the code. Codes 9 and 10 both open CourseActivity, differing only in the string passed. Views
 * are found through findCachedView, whose cache is emptied in onDestroyView.
 */
package weather.diary.qt.fragment;

import android.view.View;
import android.widget.FrameLayout;

import application.base.common.ad.AdFragment;

import app.weather.main.LayoutIds;
import app.weather.main.ViewIds;
import app.diary.DiaryTitleKt;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import java.util.HashMap;

import weather.diary.qt.activity.CourseActivity;
import weather.diary.qt.activity.EmotionNoteActivity;
import weather.diary.qt.activity.FocusTimerActivity;
import weather.diary.qt.activity.MoodQuickActivity;
import weather.diary.qt.activity.ReleaseStressActivity;
import weather.diary.qt.activity.SportRecordActivity;
import weather.diary.qt.activity.TodoListActivity;
import weather.diary.qt.activity.WaterReminderActivity;
import weather.diary.qt.activity.WeatherDiaryNoteActivity;

/** 记录生活页：减压、专注、待办、饮水、运动、笔记与课程等入口。 */
public final class SoundFragment extends AdFragment implements View.OnClickListener {
    /**
     * Maps a boxed view id to its View. It is created on the first lookup and cleared in
     * onDestroyView.
     */
    private HashMap viewCache;
    /**
     * Holds the code of the entry waiting for the ad to close. Codes 1 to 10 follow onClick's
     * order, and -1 means none.
     */
    private int pendingAction = -1;

    /**
     * Points all ten entry images at onClick. This relies on the root view being present, because
     * each lookup result is used directly.
     */
    private final void bindClickListeners() {
        findCachedView(ViewIds.iv_banner).setOnClickListener(this);
        findCachedView(ViewIds.iv_focus_timer).setOnClickListener(this);
        findCachedView(ViewIds.iv_todo_list).setOnClickListener(this);
        findCachedView(ViewIds.iv_water_reminder).setOnClickListener(this);
        findCachedView(ViewIds.iv_sport_record).setOnClickListener(this);
        findCachedView(ViewIds.iv_emotion_note).setOnClickListener(this);
        findCachedView(ViewIds.iv_weather_note).setOnClickListener(this);
        findCachedView(ViewIds.iv_mood_quick).setOnClickListener(this);
        findCachedView(ViewIds.iv_course_decompress).setOnClickListener(this);
        findCachedView(ViewIds.iv_course_emotion).setOnClickListener(this);
    }

    @Override // application.base.common.ad.AdFragment
    protected void fragmentAdClose() {
        // Posting to the top bar's message queue runs the switch on the UI thread after the
        // current work completes.
        findCachedView(ViewIds.topBar).post(new Runnable() {
            @Override
            public final void run() {
                switch (pendingAction) {
                    case 1:
                        startJumpActivity(ReleaseStressActivity.class);
                        break;
                    case 2:
                        startJumpActivity(FocusTimerActivity.class);
                        break;
                    case 3:
                        startJumpActivity(TodoListActivity.class);
                        break;
                    case 4:
                        startJumpActivity(WaterReminderActivity.class);
                        break;
                    case 5:
                        startJumpActivity(SportRecordActivity.class);
                        break;
                    case 6:
                        startJumpActivity(EmotionNoteActivity.class);
                        break;
                    case 7:
                        startJumpActivity(WeatherDiaryNoteActivity.class);
                        break;
                    case 8:
                        startJumpActivity(MoodQuickActivity.class);
                        break;
                    case 9:
                        startJumpActivity(CourseActivity.class, "decompress");
                        break;
                    case 10:
                        startJumpActivity(CourseActivity.class, "emotion");
                        break;
                }
                // Resetting the code keeps a later ad close with no new tap from opening anything.
                pendingAction = -1;
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return LayoutIds.fragment_sound;
    }

    @Override
    protected void initKotlinWidget() {
        // Only the title and subtitle are given here; both color arguments are null.
        DiaryTitleKt.setDiaryTitle((QMUITopBarLayout) findCachedView(ViewIds.topBar), "记录生活", "捕捉日常点滴，珍藏人间烟火", null, null, 12, null);
        showFeedAd((FrameLayout) findCachedView(ViewIds.fl_feed_ad));
        bindClickListeners();
    }

    public void clearViewCache() {
        HashMap hashMap = this.viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    /**
     * Returns the cached view, otherwise searches the root view and caches what it finds. It gives
     * null, uncached, when the fragment has no view. A stored null makes the next call search
     * again.
     */
    public View findCachedView(int i) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(i));
        if (view != null) {
            return view;
        }
        View rootView = getView();
        if (rootView == null) {
            return null;
        }
        View found = rootView.findViewById(i);
        this.viewCache.put(Integer.valueOf(i), found);
        return found;
    }

    @Override
    public void onClick(View view) {
        Integer clickedId = view != null ? Integer.valueOf(view.getId()) : null;
        // Compares the id with each entry in order and takes the first match's code. For example,
        // iv_course_decompress fails eight checks and yields 9, while a null view or any other id
        // yields -1.
        pendingAction = (clickedId == null || clickedId.intValue() != ViewIds.iv_banner) ? (clickedId == null || clickedId.intValue() != ViewIds.iv_focus_timer) ? (clickedId == null || clickedId.intValue() != ViewIds.iv_todo_list) ? (clickedId == null || clickedId.intValue() != ViewIds.iv_water_reminder) ? (clickedId == null || clickedId.intValue() != ViewIds.iv_sport_record) ? (clickedId == null || clickedId.intValue() != ViewIds.iv_emotion_note) ? (clickedId == null || clickedId.intValue() != ViewIds.iv_weather_note) ? (clickedId == null || clickedId.intValue() != ViewIds.iv_mood_quick) ? (clickedId == null || clickedId.intValue() != ViewIds.iv_course_decompress) ? (clickedId == null || clickedId.intValue() != ViewIds.iv_course_emotion) ? -1 : 10 : 9 : 8 : 7 : 6 : 5 : 4 : 3 : 2 : 1;
        // Only a recognised tap shows the ad, so unmatched clicks leave pendingAction at -1.
        if (pendingAction != -1) {
            showVideoAd();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Emptying the cache keeps views from the destroyed hierarchy from being returned after
        // the view is recreated.
        clearViewCache();
    }
}
