/*
 * Translates the text in et_translate from a source language code to a target code and shows the
 * result in tv_translate. Picking a target, swapping, copying, sharing and translating each set
 * pendingAction to a code from 1 to 5 and call showVideoAd. fragmentAdClose then runs the matching
 * step on the main thread and resets the code to -1. Picking the source language and clearing the
 * text act immediately, without the ad. requestTranslation checks a stored use count against a
 * limit before calling BaiduTranslator, whose callback either writes the result or passes the
 * failure message to showErrorTip.
 */
package baidu.translate.zero.fragment;

import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import application.base.common.ad.AdConfig;
import application.base.common.ad.AdFragment;
import application.base.common.util.BaseSharedPreferencesUtils;
import application.base.common.util.CopyUtils;
import application.base.common.util.ShareUtils;

import app.resource.LayoutIds;
import app.resource.ViewIds;
import app.resource.language.LanguageLists;
import app.translate.BaiduTranslator;
import app.translate.OcrCallback;

import baidu.translate.zero.model.LanguageModel;
import baidu.translate.zero.view.LanguageDialogBuilder;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import java.util.HashMap;

/**
 * 文本翻译 Fragment，支持复制、分享、切换语言以及翻译次数限制
 */
public final class TransFragment extends AdFragment {

    /**
     * 当前源语言和目标语言参数
     */
    private String sourceLang = "auto";
    /**
     * Both pickers keep source and target different. A source of "auto" blocks swapping.
     */
    private String targetLang = "en";
    /**
     * 广告完成后需要执行的动作类型
     */
    private int pendingAction;

    /**
     * Copy of tv_translate taken when copy or share is tapped, so the ad close acts on the text
     * shown at tap time. Empty means there is nothing to copy or share.
     */
    private String resultText = "";

    private HashMap cachedViews;

    private void bindClickListeners() {
        // The source picker acts immediately, without showVideoAd.
        findCachedView(ViewIds.tv_language1).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                LanguageDialogBuilder dialog = new LanguageDialogBuilder(getContext());
                dialog.addLanguageItems(LanguageLists.getSourceLanguages(), new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialog, int which) {
                        LanguageModel selected = LanguageLists.getSourceLanguages().get(which);
                        // A choice equal to the current target shows a toast and returns before
                        // dismiss, so the dialog stays open for another pick.
                        if (TextUtils.equals(targetLang, selected.getCode())) {
                            Toast.makeText(mContext, "请选择不同语言", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        dialog.dismiss();
                        sourceLang = selected.getCode();
                        ((TextView) findCachedView(ViewIds.tv_language1)).setText(selected.getTitle());
                        // Translates again with the new source. With empty input this only clears
                        // the result.
                        requestTranslation();
                    }
                });
                dialog.show();
            }
        });

        findCachedView(ViewIds.tv_language2).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // Code 2: open the target picker after the ad.
                pendingAction = 2;
                showVideoAd();
            }
        });

        findCachedView(ViewIds.iv_swap).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // Code 4: swap the languages after the ad.
                pendingAction = 4;
                showVideoAd();
            }
        });

        findCachedView(ViewIds.iv_copy).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // The text is read here, before the ad, rather than in the close handler.
                resultText = ((TextView) findCachedView(ViewIds.tv_translate)).getText().toString();
                pendingAction = 1;
                showVideoAd();
            }
        });

        findCachedView(ViewIds.iv_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                resultText = ((TextView) findCachedView(ViewIds.tv_translate)).getText().toString();
                pendingAction = 3;
                showVideoAd();
            }
        });

        findCachedView(ViewIds.tv_start_translate).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                pendingAction = 5;
                showVideoAd();
            }
        });

        // Clearing skips the ad and empties both the input and the result.
        findCachedView(ViewIds.tv_clear).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                Editable input = ((EditText) findCachedView(ViewIds.et_translate)).getText();
                if (input != null) {
                    input.clear();
                }
                ((TextView) findCachedView(ViewIds.tv_translate)).setText("");
            }
        });

        ((EditText) findCachedView(ViewIds.et_translate)).setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean result = false;
                // The keyboard search action is routed through the translate button, so it takes
                // the same ad path (code 5). Other actions return false, so the default handling
                // runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    findCachedView(ViewIds.tv_start_translate).performClick();
                    result = true;
                }
                return result;
            }
        });
    }

    private void requestTranslation() {
        String text = ((EditText) findCachedView(ViewIds.et_translate)).getText().toString();
        // Empty input clears the result without any request or limit check.
        if (TextUtils.isEmpty(text)) {
            ((TextView) findCachedView(ViewIds.tv_translate)).setText("");
        } else {
            // 翻译次数上限取自广告配置，未配置时为 20
            String times = AdConfig.getBannerCodeId_600x150();

            if (TextUtils.isEmpty(times)) {
                times = "20";
            }
            BaseSharedPreferencesUtils sharedPreferencesUtils = new BaseSharedPreferencesUtils(mActivity,
                    "sp");
            // The stored count under key "times" in the "sp" preferences, or 1 when absent. For
            // example, with a limit of "20", a stored count of 20 or more calls showError and
            // skips the request, while the default 1 lets it through. A non-numeric limit makes
            // Integer.parseInt throw NumberFormatException.
            int times2 = sharedPreferencesUtils.getValue("times", 1);

            if (times2 >= Integer.parseInt(times)) {
                sharedPreferencesUtils.showError();
            } else {
                // Uses the source and target codes current at call time. Both callback branches go
                // through runOnUiThread before touching views.
                BaiduTranslator.translateText(mActivity, text, sourceLang, targetLang,
                        new OcrCallback() {
                            @Override
                            public final void onSuccess(String result) {
                                // The result is written on the main thread and replaces any earlier
                                // text; once the fragment's view is gone there is nothing to write.
                                mActivity.runOnUiThread(() -> {
                                    if (getView() == null) return;
                                    ((TextView) findCachedView(ViewIds.tv_translate)).setText(result);
                                });
                            }

                            @Override
                            public void onFail(String msg) {
                                // The failure message is passed to showErrorTip together with
                                // fl_feed.
                                mActivity.runOnUiThread(() -> showErrorTip(findCachedView(ViewIds.fl_feed), msg));
                            }
                        });
            }
        }
    }

    @Override
    protected void fragmentAdClose() {
        // Posted to fl_feed so the action runs on the main thread after the current callback.
        findCachedView(ViewIds.fl_feed).post(new Runnable() {
            @Override
            public final void run() {
                // Codes are 1 copy, 2 target picker, 3 share, 4 swap and 5 translate. The initial
                // 0 and the reset value -1 match no case, so a close with nothing pending does
                // nothing.
                if (pendingAction != -1) {
                    switch (pendingAction) {
                        case 1:
                            if (resultText.length() > 0) {
                                CopyUtils.copyText(mActivity, resultText);
                                Toast.makeText(mContext, "已复制", Toast.LENGTH_SHORT).show();
                            } else {
                                showErrorTip(findCachedView(ViewIds.fl_feed),
                                        "没有可复制的内容");
                            }
                            break;
                        case 2:
                            LanguageDialogBuilder builder = new LanguageDialogBuilder(
                                    mActivity);
                            // The target picker lists all languages and rejects the current source
                            // code; on rejection the dialog stays open.
                            builder.addLanguageItems(LanguageLists.getAllLanguages(),
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public final void onClick(DialogInterface dialog,
                                                                  int which) {
                                            LanguageModel selected = LanguageLists.getAllLanguages().get(
                                                    which);
                                            if (TextUtils.equals(sourceLang,
                                                    selected.getCode())) {
                                                Toast.makeText(mContext, "请选择不同语言",
                                                        Toast.LENGTH_SHORT).show();
                                            } else {
                                                dialog.dismiss();
                                                targetLang = selected.getCode();
                                                ((TextView) findCachedView(ViewIds.tv_language2)).setText(
                                                        selected.getTitle());
                                                requestTranslation();
                                            }
                                        }
                                    });
                            builder.show();
                            break;
                        case 3:
                            if (resultText.length() > 0) {
                                ShareUtils.shareText(mActivity, resultText);
                            } else {
                                showErrorTip(findCachedView(ViewIds.fl_feed),
                                        "没有可分享的内容");
                            }
                            break;
                        case 4:
                            // Swapping is refused while the source is "auto", and an error tip is
                            // shown instead.
                            if (TextUtils.equals(sourceLang,
                                    "auto")) {
                                showErrorTip(findCachedView(ViewIds.fl_feed),
                                        "自动模式下不能切换");
                                break;
                            } else {
                                // Labels and codes are swapped together. For example, source code
                                // A with target "en" becomes source "en" with target A, and the
                                // text is then translated again.
                                String temp = sourceLang;
                                // The source label is saved before it is overwritten with the
                                // target label.
                                String title1 = ((TextView) findCachedView(ViewIds.tv_language1)).getText().toString();
                                ((TextView) findCachedView(ViewIds.tv_language1)).setText(
                                        ((TextView) findCachedView(ViewIds.tv_language2)).getText());

                                ((TextView) findCachedView(ViewIds.tv_language2)).setText(title1);
                                sourceLang = targetLang;
                                targetLang = temp;
                                requestTranslation();
                            }
                            break;
                        case 5:
                            requestTranslation();
                            break;
                    }
                }
                // Reset after every close, so each ad close performs at most one action.
                pendingAction = -1;
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return LayoutIds.fragment_trans;
    }

    @Override
    protected void initKotlinWidget() {
        ((QMUITopBarLayout) findCachedView(ViewIds.top_bar)).setTitle("");
        showFeedAd((FrameLayout) findCachedView(ViewIds.fl_feed));
        bindClickListeners();
    }

    public void clearViewCache() {
        if (cachedViews != null) {
            cachedViews.clear();
        }
    }

    // 缓存 findViewById 的结果
    public View findCachedView(int id) {
        // Returns null and caches nothing while the fragment has no view. Entries for old views
        // are dropped by clearViewCache in onDestroyView.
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
