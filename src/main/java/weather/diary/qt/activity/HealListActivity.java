/*
 * Shows a list of content items chosen by the "type" intent extra and opens a detail screen for a
 * tapped item. init reads the type, using "heal_tips" when it is absent, and uses it three ways.
 * It sets the top bar title through HealContent.listTitle, picks a header sentence in a switch,
 * and loads the items through HealContent.listFor. Tapping an item passes its title, description
 * and body to ArticleDetailActivity as extras.
 */
package weather.diary.qt.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import application.base.common.ad.AdActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import app.diary.DiaryBarKt;
import app.adapter.HealAdapter;

import java.util.HashMap;
import java.util.List;

import app.diary.base.LayoutIds;
import app.diary.base.ViewIds;

import weather.diary.qt.model.HealContent;

public final class HealListActivity extends AdActivity {
   /**
    * Map from view id to View, created on first use by getCachedView.
    */
   private HashMap cache;

   @Override
   protected int getContentViewId() {
      return LayoutIds.activity_heal_list;
   }

   @Override
   protected void init() {
      // The extra may be missing, for example when the activity is started without it, so null
      // falls back to the tips type.
      String type = this.getIntent().getStringExtra("type");
      if (type == null) {
         type = "heal_tips";
      }

      Intrinsics.checkNotNullExpressionValue(type, "intent.getStringExtra(\"type\") ?: HealContent.TIPS");
      QMUITopBarLayout topBar = (QMUITopBarLayout)this.getCachedView(ViewIds.topBar);
      Intrinsics.checkNotNullExpressionValue(topBar, "topBar");
      HealContent content = HealContent.INSTANCE;
      final class CloseAction extends Lambda implements Function0 {
         CloseAction() {
            super(0);
         }

         public final void finishActivity() {
            HealListActivity.this.finish();
         }

         @Override
         public Object invoke() {
            this.finishActivity();
            return Unit.INSTANCE;
         }
      }
      DiaryBarKt.setupDiaryBar(topBar, content.listTitle(type), new CloseAction());
      TextView header = (TextView)this.getCachedView(ViewIds.tv_heal_header);
      Intrinsics.checkNotNullExpressionValue(header, "tv_heal_header");
      String headerText;
      // Four known type strings each get their own header; any other value gets the generic
      // fallback sentence.
      switch (type) {
      case "heal_consult":
         headerText = "常见困惑的温柔回应";
         break;
      case "heal_flower_grow":
         headerText = "养花像养心，一点点就好";
         break;
      case "heal_flower_view":
         headerText = "用花朵的节奏，慢慢安放心情";
         break;
      case "heal_tips":
         headerText = "几个立刻能用的小妙招";
         break;
      default:
         headerText = "慢慢读，不必一次读完";
         break;
      }

      header.setText(headerText);
      // The items from listFor are copied into a new mutable list before being handed to the
      // adapter.
      final List items = CollectionsKt.toMutableList(content.listFor(type));
      final HealAdapter adapter = new HealAdapter(items);
      adapter.setOnItemClickListener(new OnItemClickListener() {
         @Override
         public final void onItemClick(BaseQuickAdapter<?, ?> baseAdapter, View itemView, int position) {
            Intrinsics.checkNotNullParameter(baseAdapter, "<anonymous parameter 0>");
            Intrinsics.checkNotNullParameter(itemView, "<anonymous parameter 1>");
            // The item is read from the adapter at the tapped position. Its description is sent
            // under the "subtitle" key, so the detail screen receives title, subtitle and body.
            HealContent.ListItem item = adapter.getItem(position);
            Intent intent = new Intent(HealListActivity.this, ArticleDetailActivity.class);
            intent.putExtra("title", item.getTitle());
            intent.putExtra("subtitle", item.getDesc());
            intent.putExtra("body", item.getBody());
            startActivity(intent);
         }
      });
      RecyclerView recyclerView = (RecyclerView)this.getCachedView(ViewIds.rv_heal);
      Intrinsics.checkNotNullExpressionValue(recyclerView, "rv_heal");
      // The list cannot lay out rows until it has a layout manager; this one stacks rows
      // vertically.
      recyclerView.setLayoutManager(new LinearLayoutManager(this));
      recyclerView.setAdapter(adapter);
   }

   /**
    * Caches findViewById results per id. A missing view is stored as null and is therefore
    * searched for again on the next call.
    */
   public View getCachedView(int i) {
      if (this.cache == null) {
         this.cache = new HashMap();
      }

      View view = (View)this.cache.get(i);
      if (view == null) {
         view = this.findViewById(i);
         this.cache.put(i, view);
      }

      return view;
   }
}
