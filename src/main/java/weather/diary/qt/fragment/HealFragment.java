/*
 * Shows the heal screen: a titled top bar, a feed ad and eleven entry images, each opening a
 * screen only after a video ad. onClick maps the tapped view's id to a code in pendingAction and
 * calls showVideoAd. fragmentAdClose then switches on that code on the UI thread and resets it to
 * -1. Most codes open an activity class directly, some with a string key, while codes 2 and 7
 * start an activity by class-name string. Views come from findCachedView, whose cache is cleared
 * in onDestroyView.
 */
package weather.diary.qt.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;

import application.base.common.ad.AdFragment;

import app.weather.main.LayoutIds;
import app.weather.main.ViewIds;
import app.diary.DiaryTitleKt;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import java.util.HashMap;

import weather.diary.qt.activity.ArticleDetailActivity;
import weather.diary.qt.activity.HealDetectActivity;
import weather.diary.qt.activity.HealListActivity;
import weather.diary.qt.activity.HealReportActivity;
import weather.diary.qt.activity.NapActivity;
import weather.diary.qt.activity.SleepActivity;

/** 疗愈页：疗愈清单、睡眠、小憩等入口。 */
public final class HealFragment extends AdFragment implements View.OnClickListener {
    /**
     * Maps a boxed view id to its View. It is created lazily and emptied when the view hierarchy
     * is destroyed.
     */
    private HashMap viewCache;
    /**
     * Holds the code of the entry waiting for the ad to close. Codes 1 to 11 follow the order of
     * onClick's checks, and -1 means none.
     */
    private int pendingAction = -1;

    /**
     * Sends taps on all eleven entry images to onClick. This needs the root view to exist, because
     * each lookup result is used directly.
     */
    private final void bindClickListeners() {
        findCachedView(ViewIds.iv_banner).setOnClickListener(this);
        findCachedView(ViewIds.iv_photograph).setOnClickListener(this);
        findCachedView(ViewIds.iv_flower_view).setOnClickListener(this);
        findCachedView(ViewIds.iv_flower_grow).setOnClickListener(this);
        findCachedView(ViewIds.iv_heal_tips).setOnClickListener(this);
        findCachedView(ViewIds.iv_heal_consult).setOnClickListener(this);
        findCachedView(ViewIds.iv_weather).setOnClickListener(this);
        findCachedView(ViewIds.iv_sleep).setOnClickListener(this);
        findCachedView(ViewIds.iv_heal_report).setOnClickListener(this);
        findCachedView(ViewIds.iv_heal_detect).setOnClickListener(this);
        findCachedView(ViewIds.iv_nap).setOnClickListener(this);
    }

    /**
     * Starts an activity in this app's package by its fully qualified name. Any exception, such as
     * ActivityNotFoundException when no activity has that name, is caught and printed, so the tap
     * opens nothing instead of crashing.
     */
    private final void startActivityByClassName(String className) {
        try {
            Intent intent = new Intent();
            startActivity(intent.setClassName(requireContext().getPackageName(), className));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override // application.base.common.ad.AdFragment
    protected void fragmentAdClose() {
        // Posting to the top bar's message queue runs the switch on the UI thread after the
        // current work is done.
        findCachedView(ViewIds.topBar).post(new Runnable() {
            @Override
            public final void run() {
                switch (pendingAction) {
                    case 1:
                        startJumpActivity(ArticleDetailActivity.class, "heal_banner");
                        break;
                    case 2:
                        startActivityByClassName("baidu.translate.zero.activity.PhotographActivity");
                        break;
                    case 3:
                        // Codes 3 to 6 all open HealListActivity and differ only in the string key
                        // passed with it.
                        startJumpActivity(HealListActivity.class, "heal_flower_view");
                        break;
                    case 4:
                        startJumpActivity(HealListActivity.class, "heal_flower_grow");
                        break;
                    case 5:
                        startJumpActivity(HealListActivity.class, "heal_tips");
                        break;
                    case 6:
                        startJumpActivity(HealListActivity.class, "heal_consult");
                        break;
                    case 7:
                        startActivityByClassName("weather.temp.zero.activity.WeatherActivity");
                        break;
                    case 8:
                        startJumpActivity(SleepActivity.class);
                        break;
                    case 9:
                        startJumpActivity(HealReportActivity.class);
                        break;
                    case 10:
                        startJumpActivity(HealDetectActivity.class);
                        break;
                    case 11:
                        startJumpActivity(NapActivity.class);
                        break;
                }
                // Resetting the code makes a later ad close with no new tap open nothing.
                pendingAction = -1;
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return LayoutIds.fragment_heal;
    }

    @Override
    protected void initKotlinWidget() {
        DiaryTitleKt.setDiaryTitle((QMUITopBarLayout) findCachedView(ViewIds.topBar), "疗愈记录", "记录疗愈点滴，慢慢治愈心灵", "#4A3F6B", "#4e3c84");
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
     * Returns the cached view, otherwise searches the root view and stores the result. It returns
     * null, without caching, while getView() is null. A stored null result causes a new search on
     * the next call.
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
        // Checks the id against each entry in order, and the first match decides the code. For
        // example, iv_weather fails six checks and yields 7, while a null view or an unknown id
        // yields -1.
        pendingAction = (clickedId == null || clickedId.intValue() != ViewIds.iv_banner) ? (clickedId == null || clickedId.intValue() != ViewIds.iv_photograph) ? (clickedId == null || clickedId.intValue() != ViewIds.iv_flower_view) ? (clickedId == null || clickedId.intValue() != ViewIds.iv_flower_grow) ? (clickedId == null || clickedId.intValue() != ViewIds.iv_heal_tips) ? (clickedId == null || clickedId.intValue() != ViewIds.iv_heal_consult) ? (clickedId == null || clickedId.intValue() != ViewIds.iv_weather) ? (clickedId == null || clickedId.intValue() != ViewIds.iv_sleep) ? (clickedId == null || clickedId.intValue() != ViewIds.iv_heal_report) ? (clickedId == null || clickedId.intValue() != ViewIds.iv_heal_detect) ? (clickedId == null || clickedId.intValue() != ViewIds.iv_nap) ? -1 : 11 : 10 : 9 : 8 : 7 : 6 : 5 : 4 : 3 : 2 : 1;
        // The video ad is shown only for a recognised entry, so no stale code waits for an ad
        // close.
        if (pendingAction != -1) {
            showVideoAd();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the cache stops it from returning views of the destroyed hierarchy after the
        // view is recreated.
        clearViewCache();
    }
}
