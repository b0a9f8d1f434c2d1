/*
 * Shows the tool home screen with five fixed entry views and a four-column grid of function
 * models. Tapping any entry or grid item stores a title in selectedTitle and calls showVideoAd; it
 * does not navigate directly. When fragmentAdClose runs, a Runnable posted to the top bar maps
 * that title to an activity, starts it, and clears the title, so a later close with no new choice
 * starts nothing. View lookups go through findCachedView, whose map is emptied in onDestroyView so
 * a recreated view hierarchy is looked up afresh.
 */
package baidu.translate.zero.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import application.base.common.ad.AdFragment;
import application.base.common.decoration.GridSpaceItemDecoration;

import app.resource.LayoutIds;
import app.resource.ViewIds;
import app.resource.adapter.FunctionAdapter;

import baidu.translate.zero.activity.PhotographActivity;
import baidu.translate.zero.activity.TranslatePhotographActivity;
import baidu.translate.zero.activity.TranslateRecordActivity;
import baidu.translate.zero.activity.TranslateVoiceActivity;
import baidu.translate.zero.activity.extract.ImageToTxtActivity;
import baidu.translate.zero.model.BaiduFunctionModel;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import com.qmuiteam.qmui.util.QMUIDisplayHelper;

import java.util.HashMap;
import java.util.List;

/**
 * 功能首页，展示所有可用工具并处理入口跳转
 */
public final class BaiduToolFragment extends AdFragment {

    /**
     * 广告回调后跳转的标题
     */
    private String selectedTitle;

    /**
     * 功能网格适配器
     */
    private FunctionAdapter funAdapter;

    /**
     * Raw map from view id (autoboxed Integer) to the View found for it. findCachedView creates it
     * lazily and onDestroyView empties it.
     */
    private HashMap cachedViews;

    /**
     * The card and its text label store the same title, so tapping either leads to the same
     * destination after the ad.
     */
    private void bindImageToTextClicks() {
        findCachedView(ViewIds.cv_image_to_txt).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                selectFunction("图片转文字");
            }
        });
        findCachedView(ViewIds.tv_image_to_txt).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                selectFunction("图片转文字");
            }
        });
    }

    /**
     * Each title stored here must equal a case string in fragmentAdClose exactly; changing one
     * side alone leaves that entry going nowhere.
     */
    private void bindPhotoAndVoiceClicks() {
        findCachedView(ViewIds.ll_photograph).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                selectFunction("拍照识图");
            }
        });
        findCachedView(ViewIds.ll_translate_photograph).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                selectFunction("拍照翻译");
            }
        });
        findCachedView(ViewIds.ll_translate_record).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                selectFunction("录音翻译");
            }
        });
        findCachedView(ViewIds.ll_translate_voice).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                selectFunction("对话翻译");
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return LayoutIds.fragment_baidu_tool;
    }

    /**
     * Blanks the top bar title, then wires the fixed entries and the grid. It relies on the
     * fragment view existing, since findCachedView returns null before that.
     */
    @Override
    protected void initKotlinWidget() {
        ((QMUITopBarLayout) findCachedView(ViewIds.top_bar)).setTitle("");
        bindPhotoAndVoiceClicks();
        bindImageToTextClicks();
        initFunctionGrid();
    }

    private void initFunctionGrid() {
        // The count label follows the list size; for example, a list of 8 models shows "共 8 个".
        List<BaiduFunctionModel> functionList = BaiduFunctionModel.getData();
        funAdapter = new FunctionAdapter(functionList);
        ((TextView) findCachedView(ViewIds.tv_count)).setText("共 " + functionList.size() + " 个");
        RecyclerView funRecycle = (RecyclerView) findCachedView(ViewIds.rv_fun);
        funRecycle.setLayoutManager(new GridLayoutManager(mContext, 4));
        int spacePx = QMUIDisplayHelper.dp2px(mContext, 10);
        int edgePx = QMUIDisplayHelper.dp2px(mContext, 10);
        // Four columns, with 10dp between cells and 10dp at the outer edges. The column count must
        // match the span of the GridLayoutManager above.
        GridSpaceItemDecoration decoration = new GridSpaceItemDecoration(4, spacePx, edgePx);
        funRecycle.addItemDecoration(decoration);
        funRecycle.setAdapter(funAdapter);
        funAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public final void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // The grid uses the same store-title-then-ad path as the fixed entries. Only
                // titles equal to one of the five cases in fragmentAdClose lead anywhere.
                BaiduToolFragment.this.selectedTitle = funAdapter.getItem(position).title;
                showVideoAd();
            }
        });
    }

    /**
     * The title must be stored before showVideoAd so the close callback can read it.
     */
    private void selectFunction(String title) {
        selectedTitle = title;
        showVideoAd();
    }

    @Override
    protected void fragmentAdClose() {
        // Posting queues the jump on the view's message queue, so it runs on the main thread after
        // the current callback returns.
        findCachedView(ViewIds.top_bar).post(new Runnable() {
            @Override
            public final void run() {
                if (selectedTitle != null) {
                    String title = selectedTitle;
                    if (title != null) {
                        // Titles outside the five cases, such as other grid entries, fall through
                        // without navigation.
                        switch (title) {
                            case "图片转文字":
                                startJumpActivity(ImageToTxtActivity.class);
                                break;
                            case "对话翻译":
                                startJumpActivity(TranslateVoiceActivity.class);
                                break;
                            case "录音翻译":
                                startJumpActivity(TranslateRecordActivity.class);
                                break;
                            case "拍照翻译":
                                startJumpActivity(TranslatePhotographActivity.class);
                                break;
                            case "拍照识图":
                                startJumpActivity(PhotographActivity.class);
                                break;
                        }
                    }
                }
                // Cleared whether or not a case matched, so each ad close acts on at most one
                // stored choice.
                selectedTitle = null;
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
        // Returns null and caches nothing while the fragment has no view. A null from findViewById
        // is stored, but get then returns null again, so the lookup is retried on the next call.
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
        // Emptying the cache after the view is destroyed drops references to the old views, so the
        // next view hierarchy gets fresh lookups.
        clearViewCache();
    }

}
