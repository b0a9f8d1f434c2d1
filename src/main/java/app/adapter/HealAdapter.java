/*
 * Fills the shared list-item layout for heal content: a fixed ❀ icon, the item's title and
 * description, and a fixed read label. It matches the article list except for the icon glyph.
 */
package app.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

import app.LayoutIds;
import app.ViewIds;
import weather.diary.qt.model.HealContent;

/** 疗愈内容列表 */
public final class HealAdapter extends BaseQuickAdapter<HealContent.ListItem, BaseViewHolder> {

    public HealAdapter(List<HealContent.ListItem> data) {
        super(LayoutIds.listItem, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, HealContent.ListItem item) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        Intrinsics.checkNotNullParameter(item, "item");
        holder.setText(ViewIds.iconText, "❀");
        holder.setText(ViewIds.itemTitle, item.getTitle());
        holder.setText(ViewIds.itemDesc, item.getDesc());
        holder.setText(ViewIds.readText, "阅读");
    }
}
