/*
 * Binds each RecognitionResultItem's keyword and root into a row from
 * LayoutIds.recognitionItemLayout.
 */
package app.resource.adapter;

import android.text.TextUtils;

import app.resource.LayoutIds;
import app.resource.ViewIds;

import baidu.translate.zero.model.RecognitionResultItem;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;

public class RecognitionResultAdapter extends com.chad.library.adapter.base.BaseQuickAdapter<RecognitionResultItem, BaseViewHolder> {

    public RecognitionResultAdapter() {
        super(LayoutIds.recognitionItemLayout);
    }

    @Override
    protected void convert(BaseViewHolder helper, RecognitionResultItem item) {
        helper.setText(ViewIds.keywordText, item.getKeyword());
        helper.setText(ViewIds.rootText, item.getRoot());
        // The description view is visible only when baike info exists and its description is
        // non-null and non-empty; the null check on getBaike_info runs first, so getDescription is
        // never called on null.
        helper.setVisible(ViewIds.baikeDescText,
                item.getBaike_info() != null && !TextUtils.isEmpty(item.getBaike_info().getDescription()));
    }
}
