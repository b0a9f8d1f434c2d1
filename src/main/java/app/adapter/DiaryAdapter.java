/*
 * Renders diary records as cards showing the tag, title, content and a formatted timestamp. A
 * record with an empty tag shows the tag given to the constructor instead.
 */
package app.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import kotlin.jvm.internal.Intrinsics;

import app.diary.DiaryRecord;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import app.LayoutIds;
import app.ViewIds;

/** 日记记录卡片列表 */
public final class DiaryAdapter extends BaseQuickAdapter<DiaryRecord, BaseViewHolder> {

    private final String defaultTag;
    /**
     * One formatter per adapter, using month/day hours:minutes in the default locale and the
     * device's default time zone; the year is not shown.
     */
    private final SimpleDateFormat dateFormat =
            new SimpleDateFormat("MM/dd HH:mm", Locale.getDefault());

    public DiaryAdapter(List<DiaryRecord> data, String defaultTag) {
        super(LayoutIds.diaryItem, data);
        this.defaultTag = defaultTag;
    }

    @Override
    protected void convert(BaseViewHolder holder, DiaryRecord item) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        Intrinsics.checkNotNullParameter(item, "item");
        // Only an exactly empty string falls back to the default; a tag made of spaces is shown as
        // it is.
        holder.setText(ViewIds.valueText, item.getTag().isEmpty() ? defaultTag : item.getTag());
        holder.setText(ViewIds.titleText, item.getTitle());
        holder.setText(ViewIds.contentText, item.getContent());
        holder.setText(ViewIds.timeText, dateFormat.format(new Date(item.getTime())));
    }
}
