/*
 * Runs a five-question self check as a small state machine kept in the state string: "idle" before
 * starting, "ask" while a question is shown, and "done" once the result is shown. While asking,
 * the main button cycles through the current question's options; from idle or done it starts a new
 * run. The second button confirms the shown option, adds its score, and moves to the next question
 * or to the result; from done it resets to idle. The show and reset methods only write text and
 * visibility into views fetched through getCachedView, so they rely on index and optionIndex
 * already pointing into the questions list.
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

import java.util.HashMap;
import java.util.List;

import app.diary.base.LayoutIds;
import app.diary.base.ViewIds;

public final class HealDetectActivity extends AdActivity {
   /**
    * Each question's scores list is read at the same position as its options list, so it must hold
    * at least as many entries. Here the options score from 1 for the first to 4 for the last.
    */
   private final List<HealDetectActivity.Q> questions = CollectionsKt.listOf(
      new Q[]{
         new Q(
            "最近睡眠如何？",
            CollectionsKt.listOf(new String[]{"很差", "一般", "还不错", "很好"}),
            CollectionsKt.listOf(new Integer[]{1, 2, 3, 4})
         ),
         new Q(
            "情绪波动程度？",
            CollectionsKt.listOf(new String[]{"很大", "偏大", "偶尔", "平稳"}),
            CollectionsKt.listOf(new Integer[]{1, 2, 3, 4})
         ),
         new Q(
            "身体紧绷感？",
            CollectionsKt.listOf(new String[]{"很紧", "有点紧", "还好", "很放松"}),
            CollectionsKt.listOf(new Integer[]{1, 2, 3, 4})
         ),
         new Q(
            "能量/精力？",
            CollectionsKt.listOf(new String[]{"很低", "偏低", "正常", "充沛"}),
            CollectionsKt.listOf(new Integer[]{1, 2, 3, 4})
         ),
         new Q(
            "自我照顾做得怎样？",
            CollectionsKt.listOf(new String[]{"几乎没有", "很少", "有时", "经常"}),
            CollectionsKt.listOf(new Integer[]{1, 2, 3, 4})
         )
      }
   );
   /**
    * One of "idle", "ask" or "done". confirmAnswer and advanceState compare it by string equality,
    * so any other value makes both buttons do nothing.
    */
   private String state = "idle";
   /**
    * Position of the question being asked. After the last answer it equals questions.size();
    * nothing reads questions.get(index) in that state, because both restart paths reset it first.
    */
   private int index;
   /**
    * Running sum of the chosen option scores, averaged in showResult.
    */
   private int score;
   /**
    * Option currently shown on the main button; showQuestion zeroes it for each new question.
    */
   private int optionIndex;
   /**
    * Map from view id to View, created on first use by getCachedView.
    */
   private HashMap viewCache;

   /**
    * Second-button handler; it delegates to confirmAnswer.
    */
   public static final void onRetryClick(HealDetectActivity activity) {
      activity.confirmAnswer();
   }

   /**
    * Main-button handler; it delegates to advanceState.
    */
   public static final void onMainClick(HealDetectActivity activity) {
      activity.advanceState();
   }

   /**
    * Enters the ask state for the question at index, always starting from its first option. The
    * hint shows a 1-based counter, so index 2 of five reads as question 3 of 5. The confirm button
    * is made visible because resetQuiz hides it.
    */
   private final void showQuestion() {
      this.state = "ask";
      this.optionIndex = 0;
      HealDetectActivity.Q q = this.questions.get(this.index);
      TextView textView = (TextView)this.getCachedView(ViewIds.tv_game_hint);
      Intrinsics.checkNotNullExpressionValue(textView, "tv_game_hint");
      textView.setText("第 " + (this.index + 1) + " / " + this.questions.size() + " 题");
      textView = (TextView)this.getCachedView(ViewIds.tv_game_result);
      Intrinsics.checkNotNullExpressionValue(textView, "tv_game_result");
      textView.setText(q.getQuestion());
      this.showCurrentOption();
      textView = (TextView)this.getCachedView(ViewIds.btn_game_again);
      Intrinsics.checkNotNullExpressionValue(textView, "btn_game_again");
      textView.setVisibility(View.VISIBLE);
      textView.setText("确认");
   }

   /**
    * Puts the option at optionIndex of the current question on the main button, so that button
    * also acts as the answer selector.
    */
   private final void showCurrentOption() {
      TextView textView = (TextView)this.getCachedView(ViewIds.btn_game_main);
      Intrinsics.checkNotNullExpressionValue(textView, "btn_game_main");
      List<String> options = this.questions.get(this.index).getOptions();
      textView.setText(options.get(this.optionIndex));
   }

   /**
    * Returns to idle with index and score cleared and the confirm button hidden. optionIndex is
    * left as is, because showQuestion zeroes it before it is read again.
    */
   private final void resetQuiz() {
      this.index = 0;
      this.score = 0;
      this.state = "idle";
      TextView textView = (TextView)this.getCachedView(ViewIds.btn_game_main);
      Intrinsics.checkNotNullExpressionValue(textView, "btn_game_main");
      textView.setText("开始检测");
      textView = (TextView)this.getCachedView(ViewIds.tv_game_result);
      Intrinsics.checkNotNullExpressionValue(textView, "tv_game_result");
      textView.setText("诚实选择最贴近此刻的答案");
      textView = (TextView)this.getCachedView(ViewIds.btn_game_again);
      Intrinsics.checkNotNullExpressionValue(textView, "btn_game_again");
      textView.setVisibility(View.GONE);
      textView.setText("确认");
   }

   /**
    * Records the shown option and moves on. In done it calls resetQuiz instead, and in idle it
    * returns without doing anything.
    */
   private final void confirmAnswer() {
      if (Intrinsics.areEqual(this.state, "done")) {
         this.resetQuiz();
      } else {
         if (!Intrinsics.areEqual(this.state, "ask")) {
            return;
         }

         HealDetectActivity.Q q = this.questions.get(this.index);
         // Adds the score paired with the shown option; for example, the third option of any
         // question adds 3.
         this.score += q.getScores().get(this.optionIndex);
         this.index++;
         // After the fifth answer index becomes 5, which equals the list size, so the result is
         // shown instead of a sixth question.
         if (this.index >= this.questions.size()) {
            this.showResult();
         } else {
            this.showQuestion();
         }
      }

   }

   /**
    * From idle or done this starts a fresh run; while asking it moves to the next option.
    */
   private final void advanceState() {
      switch (this.state) {
      case "idle":
      case "done":
         // start over from the first question
         this.index = 0;
         this.score = 0;
         this.showQuestion();
         break;
      case "ask":
         // Wraps around the option list: with four options, index 3 becomes (3 + 1) % 4 = 0.
         this.optionIndex = (this.optionIndex + 1) % this.questions.get(this.index).getOptions().size();
         this.showCurrentOption();
         break;
      default:
         break;
      }

   }

   /**
    * Rates the average score on the 1 to 4 scale. For example, answers scoring 4, 3, 3, 2 and 4
    * sum to 16, and 16 / 5 = 3.2. That is at least 2.5 and below 3.5, so it falls in the middle
    * band and displays as 3.2 / 4.
    */
   private final void showResult() {
      this.state = "done";
      // The float cast keeps the fraction; integer division would turn 3.2 into 3.
      float avg = (float)this.score / this.questions.size();
      // The level text and the advice text use the same thresholds, so both always come from the
      // same band.
      String level = avg >= 3.5F ? "状态不错" : (avg >= 2.5F ? "轻度需要关照" : "建议多休息与倾诉");
      String advice = avg >= 3.5F ? "继续保持睡眠与小运动，偶尔记录心情就很好。" : (avg >= 2.5F ? "试试入睡练习、喝水提醒，或做一节解压课。" : "优先睡眠与身体放松；若持续低落，请寻求可信的人或专业帮助。");
      TextView textView = (TextView)this.getCachedView(ViewIds.tv_game_hint);
      Intrinsics.checkNotNullExpressionValue(textView, "tv_game_hint");
      textView.setText("检测完成");
      textView = (TextView)this.getCachedView(ViewIds.tv_game_score);
      Intrinsics.checkNotNullExpressionValue(textView, "tv_game_score");
      String formatted = String.format("%.1f", avg);
      Intrinsics.checkNotNullExpressionValue(formatted, "java.lang.String.format(format, *args)");
      textView.setText("综合分 " + formatted + " / 4");
      textView = (TextView)this.getCachedView(ViewIds.tv_game_result);
      Intrinsics.checkNotNullExpressionValue(textView, "tv_game_result");
      textView.setText(level + "\n" + advice);
      textView = (TextView)this.getCachedView(ViewIds.btn_game_main);
      Intrinsics.checkNotNullExpressionValue(textView, "btn_game_main");
      // advanceState treats done like idle, so pressing this button starts a new run at question
      // 1.
      textView.setText("完成");
      textView = (TextView)this.getCachedView(ViewIds.btn_game_again);
      Intrinsics.checkNotNullExpressionValue(textView, "btn_game_again");
      textView.setVisibility(View.VISIBLE);
      // Pressing this button reaches confirmAnswer, which sees done and calls resetQuiz, returning
      // to the idle screen.
      textView.setText("重新检测");
   }

   /**
    * Looks each view up once and serves later requests from viewCache. A null result from
    * findViewById is stored but reads back as null, so that id is searched for again on every
    * call.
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
      return LayoutIds.activity_heal_detect;
   }

   /**
    * Sets up the top bar, the intro texts and both button listeners. resetQuiz is called last so
    * the screen starts in the idle layout with the confirm button hidden.
    */
   @Override
   protected void init() {
      QMUITopBarLayout topBar = (QMUITopBarLayout)this.getCachedView(ViewIds.topBar);
      Intrinsics.checkNotNullExpressionValue(topBar, "topBar");
      // Zero-argument function object passed to setupDiaryBar; invoking it finishes this activity.
      final class CloseAction extends Lambda implements Function0 {
         CloseAction() {
            super(0);
         }

         public final void finishActivity() {
            HealDetectActivity.this.finish();
         }

         @Override
         public Object invoke() {
            this.finishActivity();
            return Unit.INSTANCE;
         }
      }
      DiaryBarKt.setupDiaryBar(topBar, "检测", new CloseAction());
      TextView textView = (TextView)this.getCachedView(ViewIds.tv_game_hint);
      Intrinsics.checkNotNullExpressionValue(textView, "tv_game_hint");
      textView.setText("5 道题快速了解身心状态");
      textView = (TextView)this.getCachedView(ViewIds.tv_game_score);
      Intrinsics.checkNotNullExpressionValue(textView, "tv_game_score");
      textView.setText("结果仅供自我参考");
      textView = (TextView)this.getCachedView(ViewIds.btn_game_main);
      textView.setOnClickListener(new View.OnClickListener() {
         @Override
         public final void onClick(View it) {
            HealDetectActivity.onMainClick(HealDetectActivity.this);
         }
      });
      textView = (TextView)this.getCachedView(ViewIds.btn_game_again);
      textView.setOnClickListener(new View.OnClickListener() {
         @Override
         public final void onClick(View it) {
            HealDetectActivity.onRetryClick(HealDetectActivity.this);
         }
      });
      this.resetQuiz();
   }

   /**
    * Question record holding the prompt, its option labels and the parallel score list, with
    * equality defined over all three.
    */
   private static final class Q {
      private final String question;
      private final List<String> options;
      private final List<Integer> scores;

      public final List<String> getOptions() {
         return this.options;
      }

      public final String getQuestion() {
         return this.question;
      }

      public final List<Integer> getScores() {
         return this.scores;
      }

      public Q(String q, List<String> options, List<Integer> scores) {
         Intrinsics.checkNotNullParameter(q, "q");
         Intrinsics.checkNotNullParameter(options, "options");
         Intrinsics.checkNotNullParameter(scores, "scores");
         this.question = q;
         this.options = options;
         this.scores = scores;
      }

      @Override
      public String toString() {
         return "Q(q=" + this.question + ", options=" + this.options + ", scores=" + this.scores + ")";
      }

      @Override
      public int hashCode() {
         // Combines the three field hashes as (question * 31 + options) * 31 + scores, matching
         // the fields that equals compares.
         int result = (this.question != null ? this.question.hashCode() : 0) * 31;
         result = (result + (this.options != null ? this.options.hashCode() : 0)) * 31;
         return result + (this.scores != null ? this.scores.hashCode() : 0);
      }

      @Override
      public boolean equals(Object o) {
         // The same instance is equal at once; otherwise o must be a Q whose three fields are all
         // equal.
         if (this != o) {
            if (o instanceof HealDetectActivity.Q) {
               HealDetectActivity.Q other = (HealDetectActivity.Q)o;
               if (Intrinsics.areEqual(this.question, other.question) && Intrinsics.areEqual(this.options, other.options) && Intrinsics.areEqual(this.scores, other.scores)) {
                  return true;
               }
            }

            return false;
         } else {
            return true;
         }
      }
   }
}
