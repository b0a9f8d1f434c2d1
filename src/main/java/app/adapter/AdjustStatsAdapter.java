/*
 * Binds adjust list items with a view count and a read count computed from the hashes of the id
 * and title, so an item shows the same numbers on every rebind. Covers alternate by position, with
 * even rows taking oddIcon.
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

/** 调整内容列表：附带由 id 与标题哈希得出的浏览人数 */
public final class AdjustStatsAdapter extends BaseQuickAdapter<AdjustContent.ListItem, BaseViewHolder> {

    public AdjustStatsAdapter(List<AdjustContent.ListItem> data) {
        super(LayoutIds.adjustStatsItem, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, AdjustContent.ListItem item) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        Intrinsics.checkNotNullParameter(item, "item");
        holder.setText(ViewIds.titleText, item.getTitle() + " | " + item.getDesc());
        // Masking with 0x7fff keeps the remainder non-negative, so views span 2000..6999 and reads
        // span 500..1999. An id hashing to 97 shows 2000 + 97 = 2097.
        int views = 2000 + (item.getId().hashCode() & 0x7fff) % 5000;
        int reads = 500 + (item.getTitle().hashCode() & 0x7fff) % 1500;
        holder.setText(ViewIds.viewsText, "👁 " + views + "人看过    🔥 " + reads + "人");
        int cover = holder.getAdapterPosition() % 2 == 0 ? DrawableIds.oddIcon : DrawableIds.evenIcon;
        holder.setImageResource(ViewIds.coverImage, cover);
    }
}
