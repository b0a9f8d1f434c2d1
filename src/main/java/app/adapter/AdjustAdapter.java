/*
 * Binds adjust list items to rows of one fixed layout, writing the title directly followed by the
 * description into one text view with no separator. It picks the cover drawable from the parity of
 * the row's adapter position.
 */
package app.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

import app.DrawableIds;
import app.LayoutIds;
import app.ViewIds;
import weather.diary.qt.model.AdjustContent;

/** 调整内容列表：标题与描述合并显示，封面图按行交替 */
public final class AdjustAdapter extends BaseQuickAdapter<AdjustContent.ListItem, BaseViewHolder> {

    public AdjustAdapter(List<AdjustContent.ListItem> data) {
        super(LayoutIds.adjustItem, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, AdjustContent.ListItem item) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        Intrinsics.checkNotNullParameter(item, "item");
        holder.setText(ViewIds.titleText, item.getTitle() + item.getDesc());
        // Even positions take evenIcon and odd ones oddIcon, so rows 0, 1 and 2 show even, odd,
        // even.
        int cover = holder.getAdapterPosition() % 2 == 0 ? DrawableIds.evenIcon : DrawableIds.oddIcon;
        holder.setImageResource(ViewIds.coverImage, cover);
    }
}
