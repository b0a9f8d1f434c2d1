/*
 * Binds each BaiduFunctionModel to a row from LayoutIds.functionItemLayout, showing either its
 * icon image or its emoji with a title.
 */
package app.resource.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.resource.LayoutIds;
import app.resource.ViewIds;

import baidu.translate.zero.model.BaiduFunctionModel;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class FunctionAdapter extends com.chad.library.adapter.base.BaseQuickAdapter<BaiduFunctionModel, BaseViewHolder> {

    public FunctionAdapter(List<BaiduFunctionModel> data) {
        super(LayoutIds.functionItemLayout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BaiduFunctionModel item) {
        ImageView iconImage = helper.getView(ViewIds.iconImage);
        TextView emojiText = helper.getView(ViewIds.emojiText);
        TextView titleText = helper.getView(ViewIds.titleText);

        // Rows are recycled, so each branch sets the visibility of all three views; otherwise a
        // row reused from an icon item would keep its emoji and title hidden.
        if (item.hasIcon()) {
            iconImage.setImageResource(item.iconRes);
            iconImage.setVisibility(View.VISIBLE);
            emojiText.setVisibility(View.GONE);
            titleText.setVisibility(View.GONE);
        } else {
            iconImage.setVisibility(View.GONE);
            emojiText.setVisibility(View.VISIBLE);
            emojiText.setText(item.emoji);
            titleText.setVisibility(View.VISIBLE);
        }

        // The title is set in both cases, even while hidden, so the view holds current text
        // whichever branch ran.
        titleText.setText(item.title);
    }
}
