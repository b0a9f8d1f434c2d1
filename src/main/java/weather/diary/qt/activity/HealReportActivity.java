/*
 * Builds a one-screen summary from stored diary data in a single pass inside init. It loads the
 * record lists for focus, mood, emotion, sport, sleep and nap, plus today's water count and goal,
 * from DiaryStore. It then fills one text card per area and ends with an encouragement message
 * chosen by how many of five areas have records. Only the mood records' values are read; the other
 * lists contribute only their sizes.
 */
package weather.diary.qt.activity;

import android.view.View;
import android.widget.TextView;

import application.base.common.ad.AdActivity;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import app.diary.DiaryBarKt;
import app.diary.DiaryRecord;
import app.diary.DiaryStore;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import app.diary.base.LayoutIds;
import app.diary.base.ViewIds;

public final class HealReportActivity extends AdActivity {
   /**
    * Map from view id to View, created on first use by getCachedView.
    */
   private HashMap viewCache;

   /**
    * Returns the cached view for the id, calling findViewById only when the cache holds no
    * non-null entry for it.
    */
   public View getCachedView(int id) {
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
      return LayoutIds.activity_heal_report;
   }

   @Override
   protected void init() {
      QMUITopBarLayout topBar = (QMUITopBarLayout)this.getCachedView(ViewIds.topBar);
      Intrinsics.checkNotNullExpressionValue(topBar, "topBar");
      final class CloseAction extends Lambda implements Function0 {
         CloseAction() {
            super(0);
         }

         public final void finishActivity() {
            HealReportActivity.this.finish();
         }

         @Override
         public Object invoke() {
            this.finishActivity();
            return Unit.INSTANCE;
         }
      }
      DiaryBarKt.setupDiaryBar(topBar, "报告", new CloseAction());
      // The current date, formatted with the default locale, heads the report.
      String text = (new SimpleDateFormat("yyyy年M月d日", Locale.getDefault())).format(new Date());
      TextView textView = (TextView)this.getCachedView(ViewIds.tv_report_date);
      Intrinsics.checkNotNullExpressionValue(textView, "tv_report_date");
      textView.setText(text);
      DiaryStore ds = DiaryStore.INSTANCE;
      int focusCount = ds.loadRecords(this, "focus").size();
      List<DiaryRecord> mood = ds.loadRecords(this, "mood");
      int emotionCount = ds.loadRecords(this, "emotion").size();
      int sportCount = ds.loadRecords(this, "sport").size();
      int sleepCount = ds.loadRecords(this, "sleep").size();
      int napCount = ds.loadRecords(this, "nap").size();
      // The water goal falls back to 8 cups when unset. Today's count is stored under a key
      // suffixed with DiaryStore.todayKey, so a day with no stored value reads as 0.
      int waterGoal = ds.getInt(this, "water_goal", 8);
      int waterCount = ds.getInt(this, "water_count_" + ds.todayKey(), 0);
      // Stays 0.0 when there are no mood records; in that case the mood card shows a no-record
      // message instead of this number.
      double avgMood = 0.0D;
      if (!mood.isEmpty()) {
         Collection<Integer> values = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(mood, 10));
         Iterator<DiaryRecord> iterator = mood.iterator();

         while(iterator.hasNext()) {
            // Values below 1 are raised to 1 before averaging; for example, mood values 0, 3 and 5
            // become 1, 3 and 5 and average to 3.0.
            values.add(kotlin.ranges.RangesKt.coerceAtLeast(iterator.next().getValue(), 1));
         }

         avgMood = CollectionsKt.averageOfInt(values);
      }

      textView = (TextView)this.getCachedView(ViewIds.tv_card_focus);
      Intrinsics.checkNotNullExpressionValue(textView, "tv_card_focus");
      text = "\u23f1 专注记录：" + focusCount + " 次";
      textView.setText(text);
      textView = (TextView)this.getCachedView(ViewIds.tv_card_mood);
      Intrinsics.checkNotNullExpressionValue(textView, "tv_card_mood");
      if (mood.isEmpty()) {
         text = "\ud83d\udcab 心情速记：暂无记录";
      } else {
         int moodCount = mood.size();
         // The average is shown to one decimal place against a maximum of 5.
         String formatted = String.format("%.1f", avgMood);
         Intrinsics.checkNotNullExpressionValue(formatted, "java.lang.String.format(format, *args)");
         text = "\ud83d\udcab 心情速记：" + moodCount + " 次，平均强度 " + formatted + " / 5";
      }

      textView.setText(text);
      textView = (TextView)this.getCachedView(ViewIds.tv_card_water);
      Intrinsics.checkNotNullExpressionValue(textView, "tv_card_water");
      // Shows today's count over the goal, for example 3 / 8.
      text = "\ud83d\udca7 今日喝水：" + waterCount + " / " + waterGoal + " 杯";
      textView.setText(text);
      textView = (TextView)this.getCachedView(ViewIds.tv_card_emotion);
      Intrinsics.checkNotNullExpressionValue(textView, "tv_card_emotion");
      text = "\ud83d\udcad 情绪笔记：" + emotionCount + " 条 · 运动记录：" + sportCount + " 次";
      textView.setText(text);
      textView = (TextView)this.getCachedView(ViewIds.tv_card_sleep);
      Intrinsics.checkNotNullExpressionValue(textView, "tv_card_sleep");
      text = "\ud83c\udf19 入睡练习：" + sleepCount + " 次 · 小憩：" + napCount + " 次";
      textView.setText(text);
      // Five areas are checked: emotion and sport share one check, and sleep and nap share
      // another, matching the two combined cards above.
      List<Boolean> checks = CollectionsKt.listOf(new Boolean[]{focusCount > 0, !mood.isEmpty(), waterCount > 0, emotionCount > 0 || sportCount > 0, sleepCount > 0 || napCount > 0});
      // number of areas with at least one record today
      int doneCount = 0;
      Iterator<Boolean> iterator = checks.iterator();

      while(iterator.hasNext()) {
         if (iterator.next()) {
            ++doneCount;
         }
      }

      TextView summary = (TextView)this.getCachedView(ViewIds.tv_report_summary);
      Intrinsics.checkNotNullExpressionValue(summary, "tv_report_summary");
      String summaryText;
      // Example: focus 2, no mood records, water 3, sport 1 and nothing else gives checks true,
      // false, true, true, false. That makes doneCount 3, which picks the middle message. Four or
      // five areas pick the first message, and zero or one pick the last.
      if (doneCount >= 4) {
         summaryText = "今天你照顾自己很用心，继续保持这份温柔 ✨";
      } else if (doneCount >= 2) {
         summaryText = "已经有一些疗愈痕迹了，再为自己多留一点时间吧";
      } else {
         summaryText = "还没有太多记录也没关系。从一杯水、一次深呼吸开始就很好";
      }

      summary.setText(summaryText);
   }
}
