/*
 * Presents one category of courses as a list and a detail view on the same screen, swapping two
 * scroll panels instead of starting another activity. init stores the category from the intent,
 * builds the bar, header and adapter, and wires the buttons. It ends with showList, so the list
 * panel starts visible. selectedItem links the panels: showDetail sets it, the mark-done button
 * reads it and showList clears it. Completion state lives in DiaryStore, keyed by category and
 * course id, and the adapter is given a callback that reads it.
 */
package weather.diary.qt.activity;

import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.diary.core.LayoutIds;
import app.diary.core.ViewIds;
import app.adapter.CourseAdapter;
import app.diary.DiaryBarKt;
import app.diary.DiaryStore;

import application.base.common.ad.AdActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import java.util.HashMap;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import weather.diary.qt.model.CourseData;
import weather.diary.qt.model.CourseItem;
import weather.diary.qt.model.DetailBody;

public final class CourseActivity extends AdActivity {
    /**
     * Category key for CourseData and DiaryStore, replaced in init by the intent's type extra.
     */
    private String category = "decompress";
    private CourseAdapter adapter;
    /**
     * Course currently open in the detail panel, or null while the list is shown. The mark-done
     * button does nothing while it is null.
     */
    private CourseItem selectedItem;
    private HashMap viewCache;

    /**
     * Memoizes findViewById by id. A null result is cached as null and looked up again on the next
     * call.
     */
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View)this.viewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }

    /**
     * Stores the item before the views are filled so the mark-done button acts on the course on
     * screen.
     */
    private final void showDetail(CourseItem item) {
        this.selectedItem = item;
        TextView textView = (TextView)this.findCachedView(ViewIds.tv_detail_title);
        Intrinsics.checkNotNullExpressionValue(textView, "tv_detail_title");
        textView.setText(item.getTitle());
        textView = (TextView)this.findCachedView(ViewIds.tv_detail_desc);
        Intrinsics.checkNotNullExpressionValue(textView, "tv_detail_desc");
        textView.setText(item.getDesc());
        textView = (TextView)this.findCachedView(ViewIds.tv_detail_content);
        Intrinsics.checkNotNullExpressionValue(textView, "tv_detail_content");
        textView.setText(DetailBody.INSTANCE.expand(item.getTitle(), item.getDesc(), item.getContent()));
        // Hiding the list before showing the detail keeps exactly one panel visible. The back
        // action relies on this to choose between closing the course and finishing.
        NestedScrollView listPanel = (NestedScrollView)this.findCachedView(ViewIds.panel_list);
        Intrinsics.checkNotNullExpressionValue(listPanel, "panel_list");
        listPanel.setVisibility(View.GONE);
        NestedScrollView detailPanel = (NestedScrollView)this.findCachedView(ViewIds.panel_detail);
        Intrinsics.checkNotNullExpressionValue(detailPanel, "panel_detail");
        detailPanel.setVisibility(View.VISIBLE);
    }

    private final void showList() {
        NestedScrollView panel = (NestedScrollView)this.findCachedView(ViewIds.panel_detail);
        Intrinsics.checkNotNullExpressionValue(panel, "panel_detail");
        panel.setVisibility(View.GONE);
        panel = (NestedScrollView)this.findCachedView(ViewIds.panel_list);
        Intrinsics.checkNotNullExpressionValue(panel, "panel_list");
        panel.setVisibility(View.VISIBLE);
        // Clearing the selection stops a later mark-done tap from recording a course that is no
        // longer on screen.
        this.selectedItem = null;
    }

    @Override
    protected int getContentViewId() {
        return LayoutIds.activity_course;
    }

    @Override
    protected void init() {
        String type = this.getIntent().getStringExtra("type");
        if (type == null) {
            type = "decompress";
        }

        // The raw type is kept as the category even when it matches neither label below. An
        // unknown type therefore still keys CourseData and DiaryStore, but it gets the decompress
        // title and header.
        this.category = type;
        String title;
        // Only the exact string "emotion" selects the emotion title. Every other type, including
        // "decompress", gets the other title.
        if (Intrinsics.areEqual(type, "emotion")) {
            title = "情绪课";
        } else {
            title = "解压课";
        }

        QMUITopBarLayout topBar = (QMUITopBarLayout)this.findCachedView(ViewIds.topBar);
        Intrinsics.checkNotNullExpressionValue(topBar, "topBar");
        // Back closes an open course first, then the screen
        final class BackAction extends Lambda implements Function0 {
            BackAction() {
                super(0);
            }

            public final void goBack() {
                NestedScrollView panel = (NestedScrollView)CourseActivity.this.findCachedView(ViewIds.panel_detail);
                Intrinsics.checkNotNullExpressionValue(panel, "panel_detail");
                // A visible detail panel means a course is open, so back returns to the list
                // instead of finishing.
                if (panel.getVisibility() == View.VISIBLE) {
                    CourseActivity.this.showList();
                } else {
                    CourseActivity.this.finish();
                }
            }

            @Override
            public Object invoke() {
                goBack();
                return Unit.INSTANCE;
            }
        }
        DiaryBarKt.setupDiaryBar(topBar, title, new BackAction());
        TextView header = (TextView)this.findCachedView(ViewIds.tv_course_header);
        Intrinsics.checkNotNullExpressionValue(header, "tv_course_header");
        String headerText;
        if (Intrinsics.areEqual(this.category, "emotion")) {
            headerText = "认识情绪，给自己一点温柔空间";
        } else {
            headerText = "选择一门小练习，慢慢照顾自己";
        }

        header.setText(headerText);
        final List courses = kotlin.collections.CollectionsKt.toMutableList(CourseData.INSTANCE.coursesFor(this.category));
        // Done state is read from DiaryStore for the current category and the course id, so the
        // same id in another category is tracked separately.
        final class CourseDoneCheck extends Lambda implements Function1 {
            CourseDoneCheck() {
                super(1);
            }

            public final boolean isDone(CourseItem it) {
                Intrinsics.checkNotNullParameter(it, "it");
                return DiaryStore.INSTANCE.isCourseDone(CourseActivity.this, CourseActivity.this.category, it.getId());
            }

            @Override
            public Object invoke(Object item) {
                return isDone((CourseItem)item);
            }
        }
        this.adapter = new CourseAdapter(courses, new CourseDoneCheck());
        this.adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public final void onItemClick(BaseQuickAdapter<?, ?> quickAdapter, View itemView, int position) {
                Intrinsics.checkNotNullParameter(quickAdapter, "<anonymous parameter 0>");
                Intrinsics.checkNotNullParameter(itemView, "<anonymous parameter 1>");
                CourseActivity.this.showDetail(CourseActivity.this.adapter.getItem(position));
            }
        });
        RecyclerView courseList = (RecyclerView)this.findCachedView(ViewIds.rv_course);
        Intrinsics.checkNotNullExpressionValue(courseList, "rv_course");
        courseList.setLayoutManager(new LinearLayoutManager(this));
        courseList.setAdapter(this.adapter);
        // Returns to the list without marking anything, which also clears selectedItem.
        this.findCachedView(ViewIds.btn_back_list).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                CourseActivity.this.showList();
            }
        });
        this.findCachedView(ViewIds.btn_mark_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                CourseItem item = CourseActivity.this.selectedItem;
                // The course is recorded first. notifyDataSetChanged then makes the list rebind,
                // so the done check can reflect the new state before the list is shown again.
                if (item != null) {
                    DiaryStore.INSTANCE.markCourseDone(CourseActivity.this, CourseActivity.this.category, item.getId());
                    CourseActivity.this.adapter.notifyDataSetChanged();
                    Toast.makeText(CourseActivity.this, "已标记完成，继续温柔对自己", Toast.LENGTH_SHORT).show();
                    CourseActivity.this.showList();
                }

            }
        });
        // Starts with the list panel visible and no selection, whatever the layout declares.
        this.showList();
    }
}
