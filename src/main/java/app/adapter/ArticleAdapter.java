/*
 * Fills the shared list-item layout for adjust content as a reading list: a fixed ✦ icon, the
 * item's title and description, and a fixed read label as the action text.
 */
package app.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

import app.LayoutIds;
import app.ViewIds;
import weather.diary.qt.model.AdjustContent;

/** 调整内容的阅读列表 */
public final class ArticleAdapter extends BaseQuickAdapter<AdjustContent.ListItem, BaseViewHolder> {

    public ArticleAdapter(List<AdjustContent.ListItem> data) {
        super(LayoutIds.listItem, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, AdjustContent.ListItem item) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        Intrinsics.checkNotNullParameter(item, "item");
        // The icon and the action text are constants here; only the title and description change
        // from item to item.
        holder.setText(ViewIds.iconText, "✦");
        holder.setText(ViewIds.itemTitle, item.getTitle());
        holder.setText(ViewIds.itemDesc, item.getDesc());
        holder.setText(ViewIds.readText, "阅读");
    }
}
