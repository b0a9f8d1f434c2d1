/*
 * Entry page for text extraction with six tap targets, two per extraction type. Each tap stores
 * type 1, 2 or 3 in extractType and calls showVideoAd. When fragmentAdClose runs, a Runnable
 * posted to the feed container starts ExtractScanActivity with the stored type and then sets the
 * type to -1, so a later close without a new tap starts nothing. The page also loads a feed ad
 * into that same container and caches view lookups in a map that is cleared in onDestroyView.
 */
package baidu.translate.zero.fragment;

import android.view.View;
import android.widget.FrameLayout;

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
     * Raw id-to-View cache used by findCachedView.
     */
    private HashMap cachedViews;

    /**
     * 当前选择的提取类型，默认为 1
     */
    private int extractType = 1;

    @Override
    protected void fragmentAdClose() {
        // The base class close handling runs before the jump is queued.
        super.fragmentAdClose();
        findCachedView(ViewIds.fl_feed).post(new Runnable() {
            @Override
            public final void run() {
                // -1 means no pending choice, and only 1, 2 and 3 reach the activity; for example,
                // a tap on ll_extract2 passes 2.
                if (extractType != -1) {
                    switch (extractType) {
                        case 1:
                        case 2:
                        case 3:
                            ExtractScanActivity.companion.start(mContext, extractType);
                            break;
                    }
                }
                // Reset after every close, whether or not a case matched.
                extractType = -1;
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return LayoutIds.fragment_extract;
    }

    /**
     * Left empty; all setup is done in initKotlinWidget.
     */
    @Override
    protected void init() {
    }

    @Override
    protected void initKotlinWidget() {
        ((QMUITopBarLayout) findCachedView(ViewIds.top_bar)).setTitle("");
        // The feed ad goes into fl_feed, the same view later used to post the close Runnable.
        showFeedAd((FrameLayout) findCachedView(ViewIds.fl_feed));
        // Each ll_/cv_ pair with the same number sets the same type, so the two views act as one
        // entry.
        findCachedView(ViewIds.ll_extract1).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                extractType = 1;
                showVideoAd();
            }
        });
        findCachedView(ViewIds.cv_extract1).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                extractType = 1;
                showVideoAd();
            }
        });
        findCachedView(ViewIds.ll_extract2).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                extractType = 2;
                showVideoAd();
            }
        });
        findCachedView(ViewIds.cv_extract2).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                extractType = 2;
                showVideoAd();
            }
        });
        findCachedView(ViewIds.ll_extract3).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                extractType = 3;
                showVideoAd();
            }
        });
        findCachedView(ViewIds.cv_extract3).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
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
    public View findCachedView(int id) {
        // Returns null and caches nothing while getView is null.
        if (cachedViews == null) {
            cachedViews = new HashMap();
        }
        View cacheView = (View) cachedViews.get(id);
        if (cacheView == null) {
            View view = getView();
            if (view == null) {
                return null;
            }
            cacheView = view.findViewById(id);
            cachedViews.put(id, cacheView);
        }
        return cacheView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearViewCache();
    }

}
