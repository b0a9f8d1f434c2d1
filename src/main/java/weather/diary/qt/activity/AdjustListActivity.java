/*
 * Shows the list of articles for one content type taken from the intent and opens a tapped article
 * in ArticleDetailActivity. init reads the type once and uses it as the key for the bar title, the
 * header text and the rows from AdjustContent, so all three describe the same type. Tapping a row
 * copies its text into the detail intent, so the detail screen can show it without looking it up
 * again.
 */
package weather.diary.qt.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.diary.core.LayoutIds;
import app.diary.core.ViewIds;
import app.adapter.ArticleAdapter;
import app.diary.DiaryBarKt;

import application.base.common.ad.AdActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import java.util.HashMap;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import weather.diary.qt.model.AdjustContent;

public final class AdjustListActivity extends AdActivity {
    private HashMap viewCache;

    /**
     * Looks a view up once and keeps it by id in a map created on first use. A missing view is
     * stored as null, so the next call for that id searches the hierarchy again.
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

    @Override
    protected int getContentViewId() {
        return LayoutIds.activity_adjust_list;
    }

    @Override
    protected void init() {
        String type = this.getIntent().getStringExtra("type");
        // Without a type extra the screen falls back to the beat-emotion list, so AdjustContent
        // never receives null.
        if (type == null) {
            type = "list_beat_emotion";
        }

        Intrinsics.checkNotNullExpressionValue(type, "intent.getStringExtra(\"t\u2026Content.LIST_BEAT_EMOTION");
        QMUITopBarLayout topBar = (QMUITopBarLayout)this.findCachedView(ViewIds.topBar);
        Intrinsics.checkNotNullExpressionValue(topBar, "topBar");
        AdjustContent content = AdjustContent.INSTANCE;
        final class BackAction extends Lambda implements Function0 {
            BackAction() {
                super(0);
            }

            public final void goBack() {
                AdjustListActivity.this.finish();
            }

            @Override
            public Object invoke() {
                goBack();
                return Unit.INSTANCE;
            }
        }
        DiaryBarKt.setupDiaryBar(topBar, content.listTitle(type), new BackAction());
        TextView header = (TextView)this.findCachedView(ViewIds.tv_heal_header);
        Intrinsics.checkNotNullExpressionValue(header, "tv_heal_header");
        header.setText(content.listHeader(type));
        // The adapter gets a mutable copy of the list returned for the type, so changes made
        // through the adapter leave AdjustContent's list untouched.
        final ArticleAdapter adapter = new ArticleAdapter(kotlin.collections.CollectionsKt.toMutableList(content.listFor(type)));
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public final void onItemClick(BaseQuickAdapter<?, ?> quickAdapter, View itemView, int position) {
                Intrinsics.checkNotNullParameter(quickAdapter, "<anonymous parameter 0>");
                Intrinsics.checkNotNullParameter(itemView, "<anonymous parameter 1>");
                AdjustContent.ListItem item = adapter.getItem(position);
                Intent intent = new Intent(AdjustListActivity.this, ArticleDetailActivity.class);
                // The description travels as "subtitle". ArticleDetailActivity uses these three
                // extras directly only when title and body are both non-blank. Otherwise it looks
                // the article up by a "type" extra, which this intent does not set.
                intent.putExtra("title", item.getTitle());
                intent.putExtra("subtitle", item.getDesc());
                intent.putExtra("body", item.getBody());
                startActivity(intent);
            }
        });
        RecyclerView healList = (RecyclerView)this.findCachedView(ViewIds.rv_heal);
        Intrinsics.checkNotNullExpressionValue(healList, "rv_heal");
        healList.setLayoutManager(new LinearLayoutManager(this));
        healList.setAdapter(adapter);
    }
}
