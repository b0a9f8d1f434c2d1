/*
 * Binds each TranslateVoiceModel's content and translation into a rounded row, letting the model
 * choose the row's view type.
 */
package app.resource.adapter;

import android.view.ViewGroup;

import app.resource.LayoutIds;
import app.resource.ViewIds;

import baidu.translate.zero.model.TranslateVoiceModel;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.qmuiteam.qmui.layout.QMUILinearLayout;

import com.qmuiteam.qmui.util.QMUIDisplayHelper;

import java.util.List;

public class VoiceAdapter extends com.chad.library.adapter.base.BaseQuickAdapter<TranslateVoiceModel, BaseViewHolder> {

    public VoiceAdapter(List<TranslateVoiceModel> items) {
        super(LayoutIds.voiceItemLayout, items);
    }

    @Override
    protected int getDefItemViewType(int position) {
        // Each row's view type comes straight from its model, and onCreateDefViewHolder hands that
        // value unchanged to createBaseViewHolder.
        return getItem(position).getViewType();
    }

    @Override
    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        return super.createBaseViewHolder(parent, viewType);
    }

    @Override
    protected void convert(BaseViewHolder helper, TranslateVoiceModel item) {
        QMUILinearLayout rootLayout = helper.getView(ViewIds.rootLayout);
        // The 10dp corner radius is converted to pixels on every bind using the screen density;
        // for example, at density 3 it becomes 30px.
        rootLayout.setRadius(QMUIDisplayHelper.dp2px(getContext(), 10));
        helper.setText(ViewIds.keywordText, item.getContent());
        helper.setText(ViewIds.rootText, item.getTranslation());
    }
}
