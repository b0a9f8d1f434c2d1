/*
 * Shows the adjust screen: a titled top bar, a feed ad, six entry images and two article lists.
 * Each screen opens only after a video ad. A tap stores what to open in pendingAction, and in
 * selectedItem for articles, then calls showVideoAd. fragmentAdClose later reads that state on the
 * UI thread, starts the matching activity and resets the state. All views are looked up through
 * findCachedView, whose map is filled lazily from the fragment's root view and emptied in
 * onDestroyView.
 */
package weather.diary.qt.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import application.base.common.ad.AdFragment;

import app.weather.main.LayoutIds;
import app.weather.main.ViewIds;
import app.adapter.AdjustAdapter;
import app.adapter.AdjustStatsAdapter;
import app.diary.DiaryTitleKt;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;

import kotlin.collections.CollectionsKt;

import java.util.HashMap;

import weather.diary.qt.activity.ArticleDetailActivity;
import weather.diary.qt.activity.EmotionCareActivity;
import weather.diary.qt.activity.HandEyeTestActivity;
import weather.diary.qt.activity.QuizFightActivity;
import weather.diary.qt.activity.ReactionTestActivity;
import weather.diary.qt.activity.SpeedTestActivity;
import weather.diary.qt.activity.VisionTestActivity;
import weather.diary.qt.model.AdjustContent;

/** 调节页：自我调节文章、表情、密码等入口。 */
public final class AdjustFragment extends AdFragment implements View.OnClickListener {
    /**
     * Maps a boxed view id to the View found for it. It is created on the first lookup and cleared
     * when the view hierarchy is destroyed.
     */
    private HashMap viewCache;
    /**
     * Holds the code of the action waiting for the ad to close. Codes 1 to 6 are the entry images
     * in onClick's order, 7 is an article, and -1 means nothing is pending.
     */
    private int pendingAction = -1;
    /**
     * Holds the article to open when pendingAction is 7. It is cleared by onClick and after each
     * ad close.
     */
    private AdjustContent.ListItem selectedItem;

    /**
     * Routes taps on all six entry images to onClick, which tells them apart by view id. It calls
     * setOnClickListener on each lookup result, so the root view must already exist.
     */
    private final void bindClickListeners() {
        findCachedView(ViewIds.iv_banner).setOnClickListener(this);
        findCachedView(ViewIds.iv_reaction_test).setOnClickListener(this);
        findCachedView(ViewIds.iv_speed_test).setOnClickListener(this);
        findCachedView(ViewIds.iv_hand_eye_test).setOnClickListener(this);
        findCachedView(ViewIds.iv_vision_test).setOnClickListener(this);
        findCachedView(ViewIds.iv_quiz_fight).setOnClickListener(this);
    }

    /**
     * Builds both lists from AdjustContent. Each adapter gets its own mutable list for its key,
     * and a tap on any row passes that row's item to chooseArticle.
     */
    private final void setupRecyclers() {
        AdjustContent content = AdjustContent.INSTANCE;
        AdjustAdapter emotionAdapter = new AdjustAdapter(CollectionsKt.toMutableList(content.listFor("list_beat_emotion")));
        emotionAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public final void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                chooseArticle(emotionAdapter.getItem(position));
            }
        });
        RecyclerView emotionRecycler = (RecyclerView) findCachedView(ViewIds.rv_emotion);
        // The emotion articles scroll sideways, while the password list below keeps
        // LinearLayoutManager's default vertical layout.
        emotionRecycler.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        emotionRecycler.setAdapter(emotionAdapter);

        AdjustStatsAdapter passwordAdapter = new AdjustStatsAdapter(CollectionsKt.toMutableList(content.listFor("list_password")));
        passwordAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public final void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                chooseArticle(passwordAdapter.getItem(position));
            }
        });
        RecyclerView rv_password = (RecyclerView) findCachedView(ViewIds.rv_password);
        rv_password.setLayoutManager(new LinearLayoutManager(mContext));
        rv_password.setAdapter(passwordAdapter);
    }

    /**
     * Stores the item before calling showVideoAd so the article is known when fragmentAdClose
     * runs. Code 7 tells the switch there to open an article rather than an entry screen.
     */
    private final void chooseArticle(AdjustContent.ListItem item) {
        selectedItem = item;
        pendingAction = 7;
        showVideoAd();
    }

    @Override // application.base.common.ad.AdFragment
    protected void fragmentAdClose() {
        // Posting to the top bar's message queue runs the switch on the UI thread after the
        // current work finishes.
        findCachedView(ViewIds.topBar).post(new Runnable() {
            @Override
            public final void run() {
                switch (pendingAction) {
                    case 1:
                        startJumpActivity(EmotionCareActivity.class);
                        break;
                    case 2:
                        startJumpActivity(ReactionTestActivity.class);
                        break;
                    case 3:
                        startJumpActivity(SpeedTestActivity.class);
                        break;
                    case 4:
                        startJumpActivity(HandEyeTestActivity.class);
                        break;
                    case 5:
                        startJumpActivity(VisionTestActivity.class);
                        break;
                    case 6:
                        startJumpActivity(QuizFightActivity.class);
                        break;
                    case 7:
                        AdjustContent.ListItem item = selectedItem;
                        // With no stored item there is nothing to show, so this case starts no
                        // activity.
                        if (item != null) {
                            // The detail screen receives the article as three string extras:
                            // title, subtitle (taken from the item's desc) and body.
                            Intent intent = new Intent(mActivity, ArticleDetailActivity.class);
                            intent.putExtra("title", item.getTitle());
                            intent.putExtra("subtitle", item.getDesc());
                            intent.putExtra("body", item.getBody());
                            startActivity(intent);
                        }
                        break;
                }
                // Resetting both fields makes a later ad close with no new tap open nothing. It
                // also drops the reference to the chosen item.
                pendingAction = -1;
                selectedItem = null;
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return LayoutIds.fragment_adjust;
    }

    @Override
    protected void initKotlinWidget() {
        // The title is set and the feed ad is shown before listeners and lists are attached, and
        // every view here comes from findCachedView.
        DiaryTitleKt.setDiaryTitle((QMUITopBarLayout) findCachedView(ViewIds.topBar), "调节记录", "记录情绪调节，慢慢治愈自我", "#4A3F6B", "#9B93B0");
        showFeedAd((FrameLayout) findCachedView(ViewIds.fl_feed_ad));
        bindClickListeners();
        setupRecyclers();
    }

    public void clearViewCache() {
        HashMap hashMap = this.viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    /**
     * Returns the cached view for the id, otherwise searches the root view and caches the result.
     * It returns null without caching while the fragment has no view. A null search result is
     * stored too, but because get then returns null, the next call searches again.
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
        // Clearing the item here means an entry-image tap can never open a previously chosen
        // article.
        selectedItem = null;
        Integer clickedId = view != null ? Integer.valueOf(view.getId()) : null;
        // Checks the id against each entry image in turn and maps the first match to its code. For
        // example, iv_speed_test fails the first two checks and yields 3, while a null view or any
        // other id yields -1.
        pendingAction = (clickedId == null || clickedId.intValue() != ViewIds.iv_banner) ? (clickedId == null || clickedId.intValue() != ViewIds.iv_reaction_test) ? (clickedId == null || clickedId.intValue() != ViewIds.iv_speed_test) ? (clickedId == null || clickedId.intValue() != ViewIds.iv_hand_eye_test) ? (clickedId == null || clickedId.intValue() != ViewIds.iv_vision_test) ? (clickedId == null || clickedId.intValue() != ViewIds.iv_quiz_fight) ? -1 : 6 : 5 : 4 : 3 : 2 : 1;
        // Only a recognised tap shows the video ad, so an unknown click leaves no action waiting.
        if (pendingAction != -1) {
            showVideoAd();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Emptying the cache stops it from returning views of the destroyed hierarchy once the
        // fragment gets a new view.
        clearViewCache();
    }
}
