/*
 * Runs a multiple-choice quiz on one screen, driven by two buttons and a string state. The main
 * button starts the round and then cycles through the current question's options. The second
 * button confirms the choice, scores it, shows feedback and advances the index. After the last
 * question the score and a rating are shown, and a new personal best is saved under "best_quiz" in
 * DiaryStore, which init reads back. Click listeners are swapped as the round moves between
 * phases, so which method a tap reaches depends on the screen last shown.
 */
package weather.diary.qt.activity;

import android.view.View;
import android.widget.TextView;

import app.diary.core.R;
import app.diary.DiaryBarKt;
import app.diary.DiaryStore;

import application.base.common.ad.AdActivity;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;
import java.util.List;

public final class QuizFightActivity extends AdActivity {
    /**
     * Correct answers in the current round; resetGame clears it.
     */
    private int score;
    /**
     * Highest score so far, loaded in init and written back only when a finished round beats it.
     */
    private int bestScore;
    /**
     * Index of the question being asked; it reaches questions.size() once the last answer is
     * checked, and showQuestion takes that as the end of the round.
     */
    private int questionIndex;
    /**
     * Phase of the round: "idle" before a question is shown, "ask" while one is being answered,
     * "done" after the result; handleMainAction and checkAnswer branch on it.
     */
    private String state = "idle";
    /**
     * Index into the current question's options that the main button displays; it is set to 0 for
     * each new question.
     */
    private int selectedOption;

    private HashMap viewCache;

    /**
     * List order is play order, and the list size sets both the round length and the score scale
     * shown to the user.
     */
    private final List<Question> questions = CollectionsKt.listOf(
        new Question("感到焦虑时，较有帮助的做法是？", CollectionsKt.listOf("立刻压抑", "命名情绪并深呼吸", "整夜刷手机"), 1),
        new Question("睡眠质量变差时，建议？", CollectionsKt.listOf("睡前喝咖啡", "固定作息少刷屏", "越晚越精神就熬"), 1),
        new Question("运动对情绪的影响？", CollectionsKt.listOf("几乎没帮助", "有助于缓解压力", "只会更累"), 1),
        new Question("写情绪日记更重要的是？", CollectionsKt.listOf("文笔要好", "真实记录感受", "必须每天很长"), 1),
        new Question("朋友倾诉时，较好回应是？", CollectionsKt.listOf("直接否定", "先倾听再陪伴", "立刻讲大道理"), 1),
        new Question("专注工作时可用？", CollectionsKt.listOf("番茄钟分段", "同时开十个任务", "完全不休息"), 0),
        new Question("情绪上头时较合适的第一步？", CollectionsKt.listOf("立刻做重大决定", "先让身体降温", "否认自己的感受"), 1),
        new Question("边界清晰意味着？", CollectionsKt.listOf("拒绝所有人", "温柔且坚定地表达限度", "永远迁就别人"), 1),
        new Question("持续两周情绪低落应？", CollectionsKt.listOf("硬撑不说", "重视并考虑求助", "只用购物缓解"), 1),
        new Question("呼吸放松常用节奏？", CollectionsKt.listOf("越快越好", "缓慢均匀", "尽量憋气很久"), 1),
        new Question("自我批评太狠时可以？", CollectionsKt.listOf("更用力骂自己", "换成温和播报", "完全不管自己"), 1),
        new Question("社交后很累说明？", CollectionsKt.listOf("你很失败", "可能需要独处回血", "必须更外向"), 1),
        new Question("忧虑停不下来时？", CollectionsKt.listOf("通宵想透", "设忧虑时间窗", "禁止一切想法"), 1),
        new Question("帮助睡眠的习惯是？", CollectionsKt.listOf("床上刷短视频", "固定作息少蓝光", "睡前剧烈运动"), 1),
        new Question("愤怒常常提醒你？", CollectionsKt.listOf("你很坏", "边界可能被撞", "必须吵架"), 1),
        new Question("比较带来的不适可？", CollectionsKt.listOf("更疯狂比较", "回到自己的小进展", "注销所有关系"), 1),
        new Question("身体紧绷时可？", CollectionsKt.listOf("忽略身体", "拉伸或放松肌肉", "喝大量咖啡"), 1),
        new Question("倾诉时你更需要？", CollectionsKt.listOf("立刻被否定", "被听见与陪伴", "对方替你做决定"), 1),
        new Question("完美主义容易导致？", CollectionsKt.listOf("更轻松", "拖延与自我攻击", "睡眠更好"), 1),
        new Question("正念练习强调？", CollectionsKt.listOf("清空一切想法", "觉察当下不评判", "什么都不做一整天"), 1),
        new Question("情绪日记建议？", CollectionsKt.listOf("必须文采飞扬", "真实简短即可", "只写好事"), 1),
        new Question("压力大时优先？", CollectionsKt.listOf("熬夜加班证明自己", "睡眠饮食与休息", "切断所有联系"), 1),
        new Question("拒绝别人之后内疚？", CollectionsKt.listOf("说明你做错了", "可能正常，可再评估边界", "以后不能拒绝"), 1),
        new Question("恐慌来袭时可？", CollectionsKt.listOf("跟着灾难想象走", "做接地与呼吸", "立刻辞职搬家"), 1),
        new Question("建立安全感靠？", CollectionsKt.listOf("一次鸡汤", "可预期的小日常", "从不表达需要"), 1)
    );

    private void showResult() {
        state = "done";
        TextView tvHint = (TextView) findView(R.id.tv_game_hint);
        tvHint.setText("轻松小问答，答对加分");
        TextView tvQuestion = (TextView) findView(R.id.tv_game_result);
        tvQuestion.setText("得分 " + score + " / " + questions.size() + "，" + getScoreComment(score));
        TextView btnMain = (TextView) findView(R.id.btn_game_main);
        btnMain.setText("完成");
        TextView btnAgain = (TextView) findView(R.id.btn_game_again);
        btnAgain.setVisibility(View.VISIBLE);
        btnAgain.setText("再来一次");
        btnAgain.setOnClickListener(v -> resetGame());
        // The comparison is strict, so tying the best stores nothing and a score of 0 is never
        // saved.
        if (score > bestScore) {
            bestScore = score;
            DiaryStore.INSTANCE.putInt(this, "best_quiz", bestScore);
            showBestScore();
        }
    }

    private void checkAnswer() {
        // A confirm that arrives outside a question restarts the round instead of scoring it.
        if ("done".equals(state) || "idle".equals(state)) {
            resetGame();
            return;
        }
        if (!"ask".equals(state)) {
            return;
        }
        Question q = questions.get(questionIndex);
        // With no taps on the main button selectedOption stays 0, so on the question whose answer
        // is 0 an immediate confirm counts as correct.
        boolean isRight = selectedOption == q.getAnswer();
        if (isRight) {
            score++;
        }
        TextView tvQuestion = (TextView) findView(R.id.tv_game_result);
        // A wrong answer shows the text of the right option, looked up by its index.
        tvQuestion.setText(!isRight ? "正确答案：" + q.getOptions().get(q.getAnswer()) : "正确！");
        questionIndex++;
        // On the last of 25 questions the index becomes 25, so the result appears at once and no
        // "next" button is offered.
        if (questionIndex >= questions.size()) {
            showResult();
        } else {
            state = "next";
            TextView btnMain = (TextView) findView(R.id.btn_game_main);
            btnMain.setText("下一题");
            TextView btnAgain = (TextView) findView(R.id.btn_game_again);
            btnAgain.setVisibility(View.GONE);
            // The state rests at "idle" while the next-question button is shown, so
            // handleMainAction would also just show the next question.
            state = "idle";
            // The main button advances once, then goes back to cycling options
            btnMain.setOnClickListener(v -> {
                TextView btnMain2 = (TextView) findView(R.id.btn_game_main);
                btnMain2.setOnClickListener(view -> handleMainAction());
                showQuestion();
            });
        }
    }

    private void handleMainAction() {
        switch (this.state) {
            case "idle":
            // After the last answer the main button still calls here; "done" leads to
            // showQuestion, which finds the index past the end and calls showResult again, so
            // tapping "完成" redraws the result.
            case "done":
                showQuestion();
                break;
            case "ask":
                // While answering, the main button cycles through the options
                selectedOption = (selectedOption + 1) % questions.get(questionIndex).getOptions().size();
                showOptionText();
                break;
            default:
                break;
        }
    }

    private String getScoreComment(int score) {
        // The thresholds follow the question count: all correct gets the top comment, three
        // fifths the next.
        if (score >= questions.size())
            return "情绪知识达人";
        // Multiplying by 5 avoids integer division: with 25 questions 15 × 5 = 75 meets 75 and
        // earns the middle comment, while 14 gives 70 and falls through.
        if (score * 5 >= questions.size() * 3)
            return "很不错";
        return "多了解一点会更好";
    }

    private void showBestScore() {
        TextView tvScore = (TextView) findView(R.id.tv_game_score);
        // A best of 0 means nothing has been saved yet, so a placeholder is shown instead of a
        // score.
        tvScore.setText(bestScore > 0 ? "最高分：" + bestScore + " / " + questions.size() : "最高分：暂无");
    }

    private void showOptionText() {
        Question q = questions.get(questionIndex);
        TextView btnMain = (TextView) findView(R.id.btn_game_main);
        // The main button's label doubles as the display of the current choice.
        btnMain.setText(q.getOptions().get(selectedOption));
    }

    /**
     * bestScore and the click listeners are left as they are; only the round counters, the state
     * and the intro texts change.
     */
    private void resetGame() {
        questionIndex = 0;
        score = 0;
        state = "idle";
        TextView btnMain = (TextView) findView(R.id.btn_game_main);
        btnMain.setText("开始挑战");
        TextView tvQuestion = (TextView) findView(R.id.tv_game_result);
        tvQuestion.setText("共 " + questions.size() + " 题，准备好了吗？");
        TextView btnAgain = (TextView) findView(R.id.btn_game_again);
        btnAgain.setVisibility(View.GONE);
        btnAgain.setText("确认答案");
    }

    private void showQuestion() {
        // Reached when a finished round's main button is tapped, so the result is shown instead of
        // reading past the list.
        if (questionIndex >= questions.size()) {
            showResult();
            return;
        }
        state = "ask";
        selectedOption = 0;
        Question q = questions.get(questionIndex);
        TextView tvHint = (TextView) findView(R.id.tv_game_hint);
        tvHint.setText("第 " + (questionIndex + 1) + " / " + questions.size() + " 题");
        TextView tvQuestion = (TextView) findView(R.id.tv_game_result);
        tvQuestion.setText(q.getQuestion());
        showOptionText();
        TextView btnAgain = (TextView) findView(R.id.btn_game_again);
        btnAgain.setVisibility(View.VISIBLE);
        btnAgain.setText("确认答案");
        // This is set again for each question because showResult points the second button at
        // resetGame.
        btnAgain.setOnClickListener(v -> checkAnswer());
        TextView btnMain = (TextView) findView(R.id.btn_game_main);
        btnMain.setOnClickListener(v -> handleMainAction());
    }

    @Override
    protected int getContentViewId() {
        return R.layout.diary_game;
    }

    @Override
    protected void init() {
        QMUITopBarLayout topBar = (QMUITopBarLayout) findView(R.id.topBar);
        // The top bar's close callback finishes the activity; invoke returns Unit as Function0
        // requires.
        DiaryBarKt.setupDiaryBar(topBar, "一战到底", new Function0() {
            public final void closeScreen() {
                finish();
            }

            public Object invoke() {
                closeScreen();
                return Unit.INSTANCE;
            }
        });
        // Defaults to 0 when nothing has been stored, which showBestScore shows as no best yet.
        bestScore = DiaryStore.INSTANCE.getInt(this, "best_quiz", 0);
        TextView tvHint = (TextView) findView(R.id.tv_game_hint);
        tvHint.setText("轻松小问答，答对加分");
        showBestScore();
        TextView btnMain = (TextView) findView(R.id.btn_game_main);
        btnMain.setOnClickListener(v -> handleMainAction());
        TextView btnAgain = (TextView) findView(R.id.btn_game_again);
        btnAgain.setOnClickListener(v -> checkAnswer());
        // This sets the intro texts and hides the confirm button, so the first tap on the main
        // button starts the first question.
        resetGame();
    }

    /**
     * Immutable value holding a prompt, its options and the index of the right option, with
     * equality over all three fields.
     */
    private static final class Question {
        private final int answer;
        private final List<String> options;
        private final String question;

        public Question(String q, List<String> options, int answer) {
            this.question = q;
            this.options = options;
            this.answer = answer;
        }

        public final int getAnswer() {
            return this.answer;
        }

        public final List<String> getOptions() {
            return this.options;
        }

        public final String getQuestion() {
            return this.question;
        }

        public boolean equals(Object other) {
            if (this != other) {
                if (other instanceof Question) {
                    Question that = (Question) other;
                    if (!Intrinsics.areEqual(this.question, that.question)
                        || !Intrinsics.areEqual(this.options, that.options)) {
                        return false;
                    }
                    return this.answer == that.answer;
                }
                return false;
            }
            return true;
        }

        public int hashCode() {
            // Folds the fields with the usual factor of 31, treating a null string or list as 0.
            int hashCode = (this.question != null ? this.question.hashCode() : 0) * 31;
            return ((hashCode + (this.options != null ? this.options.hashCode() : 0)) * 31) + Integer.hashCode(this.answer);
        }

        public String toString() {
            return "Q(q=" + this.question + ", options=" + this.options + ", answer=" + this.answer + ")";
        }
    }

    /**
     * Looks up views by id once and keeps them in viewCache, creating the map on first use.
     */
    public View findView(int id) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }
        View view = (View) viewCache.get(id);
        // A lookup that found nothing is stored as null, so it misses the cache and is tried again
        // on the next call.
        if (view == null) {
            view = findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }
}
