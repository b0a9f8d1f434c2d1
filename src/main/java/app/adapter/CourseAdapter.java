/*
 * Shows courses in the shared list-item layout and asks a caller-supplied predicate, on every
 * bind, whether each course is done. The answer picks both the action label and the icon glyph.
 */
package app.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;

import app.LayoutIds;
import app.ViewIds;
import weather.diary.qt.model.CourseItem;

/** 课程列表：通过回调查询完成状态 */
public final class CourseAdapter extends BaseQuickAdapter<CourseItem, BaseViewHolder> {

    private final Function1<CourseItem, Boolean> doneChecker;

    public CourseAdapter(List<CourseItem> data, Function1<? super CourseItem, Boolean> doneChecker) {
        super(LayoutIds.listItem, data);
        // This narrowing cast from the wildcard type affects only generics, so any function that
        // accepts a CourseItem works.
        this.doneChecker = (Function1<CourseItem, Boolean>) doneChecker;
    }

    @Override
    protected void convert(BaseViewHolder holder, CourseItem item) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        Intrinsics.checkNotNullParameter(item, "item");
        holder.setText(ViewIds.itemTitle, item.getTitle());
        holder.setText(ViewIds.itemDesc, item.getDesc());
        // The predicate is evaluated on each bind, so a completion recorded elsewhere appears once
        // the row is rebound.
        boolean done = doneChecker.invoke(item);
        holder.setText(ViewIds.readText, done ? "已完成" : "去练习");
        holder.setText(ViewIds.iconText, done ? "✓" : "✦");
    }
}
