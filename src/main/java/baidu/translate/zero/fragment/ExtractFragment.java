package baidu.translate.zero.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.cardview.widget.CardView;

import application.base.common.ad.AdFragment;

import app.resource.LayoutIds;
import app.resource.ViewIds;

import baidu.translate.zero.activity.extract.ExtractScanActivity;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import java.util.HashMap;

/**
 * 文本提取入口页面，点击入口后先展示视频广告再跳转
 */
public final class ExtractFragment extends AdFragment {

    /**
     * View cache keyed by resource id. It is created on first lookup and emptied in onDestroyView.
     */
    private HashMap cachedViews;

    /**
     * 当前选择的提取类型，默认为 1
     */
    private int extractType = 1;

    /**
     * Starts the scan for the type chosen before the ad. Only 1, 2 and 3 launch anything.
     */
    @Override
    protected void fragmentAdClose() {
        super.fragmentAdClose();
        FrameLayout adContainer = (FrameLayout) findCachedView(ViewIds.fl_feed);
        adContainer.post(new Runnable() {
            @Override
            public final void run() {
                // The type starts at 1, so if this runs before any tap, type 1 is opened.
                if (extractType != -1) {
                    switch (extractType) {
                        case 1:
                        case 2:
                        case 3:
                            ExtractScanActivity.companion.start(mContext, extractType);
                            break;
                    }
                }
                // Reset to -1 after every close so a later ad close without a new tap opens
                // nothing.
                extractType = -1;
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return LayoutIds.fragment_extract;
    }

    @Override
    protected void init() {
    }

    @Override
    protected void initKotlinWidget() {
        QMUITopBarLayout mTopBarKt = (QMUITopBarLayout) findCachedView(ViewIds.top_bar);
        mTopBarKt.setTitle("");
        FrameLayout adLayout = (FrameLayout) findCachedView(ViewIds.fl_feed);
        showFeedAd(adLayout);
        // Each entry row and its card set the same type, so either tap leads to the same scan.
        LinearLayout firstEntry = (LinearLayout) findCachedView(ViewIds.ll_extract1);
        firstEntry.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                extractType = 1;
                showVideoAd();
            }
        });
        CardView firstCard = (CardView) findCachedView(ViewIds.cv_extract1);
        firstCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                extractType = 1;
                showVideoAd();
            }
        });
        LinearLayout secondEntry = (LinearLayout) findCachedView(ViewIds.ll_extract2);
        secondEntry.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                extractType = 2;
                showVideoAd();
            }
        });
        CardView secondCard = (CardView) findCachedView(ViewIds.cv_extract2);
        secondCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                extractType = 2;
                showVideoAd();
            }
        });
        LinearLayout thirdEntry = (LinearLayout) findCachedView(ViewIds.ll_extract3);
        thirdEntry.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                extractType = 3;
                showVideoAd();
            }
        });
        CardView thirdCard = (CardView) findCachedView(ViewIds.cv_extract3);
        thirdCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                extractType = 3;
                showVideoAd();
            }
        });
    }

    public void clearViewCache() {
        if (cachedViews != null) {
            cachedViews.clear();
        }
    }

    // 缓存 findViewById 的结果
    public View findCachedView(int i) {
        // Returns null while the fragment has no view, and callers dereference the result. A null
        // lookup reads back as a miss and is searched again.
        if (cachedViews == null) {
            cachedViews = new HashMap();
        }
        HashMap cache = cachedViews;
        Object cacheView = (View) cache.get(i);
        if (cacheView == null) {
            View view = getView();
            if (view == null) {
                return null;
            }
            cacheView = view.findViewById(i);
            HashMap cache2 = cachedViews;
            cache2.put(i, cacheView);
        }
        return (View) cacheView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing stops a recreated view from being served views of the destroyed hierarchy.
        clearViewCache();
    }

}
