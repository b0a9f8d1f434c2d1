/*
 * Binds diary records to rows with a checkbox and a delete button, passing changes to two
 * callbacks instead of altering the records. Done records are struck through and faded. Because
 * holders are recycled, each bind resets the strike flag, alpha and listeners.
 */
package app.adapter;

import android.widget.CheckBox;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import java.util.List;

import app.diary.DiaryRecord;
import app.LayoutIds;
import app.ViewIds;

/**
 * 日记列表适配器：展示单条日记，勾选与删除通过回调通知。
 */
public final class DiaryListAdapter extends BaseQuickAdapter<DiaryRecord, BaseViewHolder> {
    private final Function2<DiaryRecord, Boolean, Unit> onToggle;
    private final Function1<DiaryRecord, Unit> onDelete;

    public DiaryListAdapter(List<DiaryRecord> data,
                            Function2<? super DiaryRecord, ? super Boolean, Unit> onToggle,
                            Function1<? super DiaryRecord, Unit> onDelete) {
        super(LayoutIds.diaryListItem, data);
        this.onToggle = (Function2<DiaryRecord, Boolean, Unit>) onToggle;
        this.onDelete = (Function1<DiaryRecord, Unit>) onDelete;
    }

    @Override
    protected void convert(BaseViewHolder holder, DiaryRecord item) {
        // 按 id 获取控件：BaseViewHolder.getView(int)
        CheckBox checkBox = holder.getView(ViewIds.checkBox);
        TextView titleText = holder.getView(ViewIds.recordTitle);

        titleText.setText(item.getTitle());

        // The old listener is detached first, because setChecked on a recycled holder would
        // otherwise fire the previous record's callback with the new state.
        checkBox.setOnCheckedChangeListener(null);
        checkBox.setChecked(item.isDone());

        // Both branches run because a recycled view may still carry the strike flag and reduced
        // alpha of an earlier done record.
        if (item.isDone()) {
            titleText.setPaintFlags(titleText.getPaintFlags() | android.graphics.Paint.STRIKE_THRU_TEXT_FLAG);
            titleText.setAlpha(0.55f);
        } else {
            titleText.setPaintFlags(titleText.getPaintFlags() & ~android.graphics.Paint.STRIKE_THRU_TEXT_FLAG);
            titleText.setAlpha(1f);
        }

        // The callback receives the captured record and the new checked state. The record keeps
        // its old done value until the caller replaces it.
        checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> onToggle.invoke(item, isChecked));

        TextView deleteButton = holder.getView(ViewIds.deleteButton);
        deleteButton.setOnClickListener(v -> onDelete.invoke(item));
    }
}
