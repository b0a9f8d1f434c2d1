/*
 * Runs a self-test of eyesight: an "E" is drawn in twelve shrinking sizes, each turned to a random
 * direction, and the user taps the matching direction button. init wires the buttons and loads the
 * stored best level. beginTest starts at row 0. Each correct answer in checkAnswer advances to
 * showNextLine, and a wrong answer ends the test through showFailResult. Passing all twelve rows
 * ends it through showSuccessResult. Both result paths hand the level string to saveBestResult,
 * which writes it back only when it beats the stored value. The testing flag decides whether
 * direction taps count.
 */
package weather.diary.qt.activity;

import android.util.TypedValue;
import android.view.View;
import android.widget.GridLayout;
import android.widget.TextView;

import application.base.common.ad.AdActivity;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import app.diary.core.LayoutIds;
import app.diary.core.ViewIds;
import app.diary.DiaryBarKt;
import app.diary.DiaryStore;

import java.util.HashMap;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.random.Random;

/**
 * 视力自测：「E」字逐行变小，按开口方向作答（一臂距离约 40cm），记录历史最好档位。
 * 仅供自测参考，不能替代专业检查。
 */
public final class VisionTestActivity extends AdActivity {

    /** 逐级变小的字号（sp）：96→12，依次映射视力 4.0→5.1 */
    private static final float[] TEXT_SIZES = {96f, 80f, 68f, 56f, 46f, 38f, 32f, 26f, 22f, 18f, 15f, 12f};
    /**
     * Parallel to TEXT_SIZES: the same index gives a row's size and its level label. Index 4, for
     * example, draws the E at 46sp, labelled "4.4". Both arrays must keep the same length.
     */
    private static final String[] VISION_LEVELS = {
            "4.0", "4.1", "4.2", "4.3", "4.4", "4.5",
            "4.6", "4.7", "4.8", "4.9", "5.0", "5.1"};

    /**
     * Zero-based row now on screen. It equals TEXT_SIZES.length once all rows are passed, and on a
     * miss the row below it gives the result level.
     */
    private int index = 0;
    /** 开口方向：0 右、1 下、2 左、3 上 */
    private int targetDirection = 0;
    /**
     * Direction taps are ignored while this is false. Every result path and resetUi clear it, and
     * beginTest sets it.
     */
    private boolean testing = false;
    /**
     * Level string stored under "best_vision_mark". Empty means nothing is recorded yet, and
     * saveBestResult then compares against 0.
     */
    private String bestResult = "";
    private HashMap viewCache;

    /** 按 id 缓存 findViewById 的结果 */
    public View findCachedView(int id) {
        if (this.viewCache == null)
            this.viewCache = new HashMap();
        View v = (View) this.viewCache.get(id);
        if (v == null) {
            v = findViewById(id);
            this.viewCache.put(id, v);
        }
        return v;
    }

    @Override
    protected int getContentViewId() {
        return LayoutIds.activity_vision_test;
    }

    @Override
    protected void init() {
        QMUITopBarLayout topBar = (QMUITopBarLayout) findCachedView(ViewIds.topBar);
        // The bar's back action closes the screen, and the Function0 has to return Unit.INSTANCE.
        DiaryBarKt.setupDiaryBar(topBar, "视力测试", new Function0<Unit>() {
            @Override
            public Unit invoke() {
                finish();
                return Unit.INSTANCE;
            }
        });

        DiaryStore store = DiaryStore.INSTANCE;
        // Must be loaded before showBestResult below, which reads the field. The "" default stands
        // for no record.
        this.bestResult = store.getString(this, "best_vision_mark", "");

        TextView hint = (TextView) findCachedView(ViewIds.tv_vision_hint);
        hint.setText("请将手机竖屏举至眼前约 40 厘米（一臂左右）。\n看清中间「E」的开口朝向，再点下方方向。");

        showBestResult();

        TextView start = (TextView) findCachedView(ViewIds.btn_vision_start);
        start.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                // One button both starts and aborts. Aborting goes through resetUi, so nothing is
                // saved.
                if (testing) {
                    resetUi();
                } else {
                    beginTest();
                }
            }
        });

        // The codes passed here must match targetDirection: 0 right, 1 down, 2 left, 3 up.
        TextView top = (TextView) findCachedView(ViewIds.btn_dir_top);
        top.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                checkAnswer(3);
            }
        });
        TextView bottom = (TextView) findCachedView(ViewIds.btn_dir_bottom);
        bottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                checkAnswer(1);
            }
        });
        TextView left = (TextView) findCachedView(ViewIds.btn_dir_left);
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                checkAnswer(2);
            }
        });
        TextView right = (TextView) findCachedView(ViewIds.btn_dir_right);
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                checkAnswer(0);
            }
        });

        // Runs last so the E and the direction grid start hidden. It never writes tv_vision_level,
        // so the best-result line set above stays visible.
        resetUi();
    }

    /**
     * Every run restarts from row 0. showNextLine runs last to pick the first direction and size.
     */
    private void beginTest() {
        this.testing = true;
        this.index = 0;

        TextView ready = (TextView) findCachedView(ViewIds.tv_vision_ready);
        ready.setVisibility(View.GONE);

        TextView eView = (TextView) findCachedView(ViewIds.tv_vision_e);
        eView.setVisibility(View.VISIBLE);

        GridLayout dirs = (GridLayout) findCachedView(ViewIds.gl_vision_dirs);
        dirs.setVisibility(View.VISIBLE);

        TextView start = (TextView) findCachedView(ViewIds.btn_vision_start);
        start.setText("结束测试");

        TextView result = (TextView) findCachedView(ViewIds.tv_vision_result);
        result.setText("请选择「E」的开口方向");

        showNextLine();
    }

    private void showNextLine() {
        // Guard so the arrays are never read past their end. It shows the top level just as
        // checkAnswer does.
        if (this.index >= TEXT_SIZES.length) {
            showSuccessResult(VISION_LEVELS[VISION_LEVELS.length - 1]);
            return;
        }

        // The upper bound is exclusive, so this yields 0 to 3. A fresh direction is drawn for each
        // row.
        this.targetDirection = Random.Default.nextInt(0, 4);
        float size = TEXT_SIZES[this.index];

        TextView eView = (TextView) findCachedView(ViewIds.tv_vision_e);
        eView.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        float rotation;
        // The glyph opens to the right at 0°, and clockwise rotation maps each code. At 90° the
        // opening faces down (code 1), at 180° left (code 2), at 270° up (code 3).
        switch (this.targetDirection) {
            case 0:
                rotation = 0f;
                break;
            case 1:
                rotation = 90f;
                break;
            case 2:
                rotation = 180f;
                break;
            case 3:
                rotation = 270f;
                break;
            default:
                rotation = 270f;
                break;
        }
        eView.setRotation(rotation);

        TextView level = (TextView) findCachedView(ViewIds.tv_vision_level);
        level.setText("当前档：约 " + VISION_LEVELS[this.index] + "　·　第 " + (this.index + 1) + "/" + TEXT_SIZES.length + " 行");

        TextView result = (TextView) findCachedView(ViewIds.tv_vision_result);
        result.setText("看清开口朝哪边？");
    }

    private void checkAnswer(int selected) {
        if (!this.testing)
            return;

        // Only a correct answer advances. A miss reports the last row that was passed.
        if (selected == this.targetDirection) {
            this.index++;
            // The twelfth correct answer makes index 12, which ends the test at "5.1".
            if (this.index >= TEXT_SIZES.length) {
                showSuccessResult(VISION_LEVELS[VISION_LEVELS.length - 1]);
            } else {
                TextView result = (TextView) findCachedView(ViewIds.tv_vision_result);
                result.setText("正确，继续下一行");
                showNextLine();
            }
        } else {
            // A miss on index 3 reports VISION_LEVELS[2], "4.2". A miss on the first row has no
            // passed row, so it reports the below-4.0 label.
            String level = this.index > 0 ? VISION_LEVELS[this.index - 1] : "低于 4.0";
            showFailResult(level);
        }
    }

    /**
     * The result texts are set before saveBestResult on purpose, so that a new record can
     * overwrite the level line.
     */
    private void showSuccessResult(String level) {
        this.testing = false;

        GridLayout dirs = (GridLayout) findCachedView(ViewIds.gl_vision_dirs);
        dirs.setVisibility(View.GONE);

        TextView eView = (TextView) findCachedView(ViewIds.tv_vision_e);
        eView.setVisibility(View.GONE);

        TextView ready = (TextView) findCachedView(ViewIds.tv_vision_ready);
        ready.setVisibility(View.VISIBLE);
        ready.setText("太棒了！\n估算视力约 " + level);

        TextView result = (TextView) findCachedView(ViewIds.tv_vision_result);
        result.setText(describeResult(level));

        TextView levelView = (TextView) findCachedView(ViewIds.tv_vision_level);
        levelView.setText("本次结果：约 " + level);

        TextView start = (TextView) findCachedView(ViewIds.btn_vision_start);
        start.setText("再测一次");

        saveBestResult(level);
    }

    private void showFailResult(String level) {
        this.testing = false;

        GridLayout dirs = (GridLayout) findCachedView(ViewIds.gl_vision_dirs);
        dirs.setVisibility(View.GONE);

        TextView eView = (TextView) findCachedView(ViewIds.tv_vision_e);
        eView.setVisibility(View.GONE);

        TextView ready = (TextView) findCachedView(ViewIds.tv_vision_ready);
        ready.setVisibility(View.VISIBLE);
        // The below-4.0 label is shown as it is, and any numeric level gets the "about" prefix.
        ready.setText("这行没看清\n估算视力" + (level.contains("低于") ? level : "约 " + level));

        TextView result = (TextView) findCachedView(ViewIds.tv_vision_result);
        result.setText(describeResult(level));

        TextView levelView = (TextView) findCachedView(ViewIds.tv_vision_level);
        levelView.setText("本次结果：" + level);

        TextView start = (TextView) findCachedView(ViewIds.btn_vision_start);
        start.setText("再测一次");

        // The below-4.0 label is not numeric, so it is never offered as a best result.
        if (!level.contains("低于")) {
            saveBestResult(level);
        }
    }

    /**
     * Maps a level to advice in bands: 5.0 and up, 4.7 and up, 4.4 and up, then lower. For
     * example, "4.8" falls in the 4.7 band.
     */
    private String describeResult(String level) {
        if (level.contains("低于")) {
            return "偏暗或距离不对也会影响结果，换亮处再试；持续模糊建议就医。";
        }
        // A level that will not parse stays 0 and lands in the lowest band.
        float num = 0f;
        try {
            num = Float.parseFloat(level);
        } catch (NumberFormatException ignored) {
        }
        if (num >= 5.0f) {
            return "接近正常视力范围，继续保护用眼。";
        } else if (num >= 4.7f) {
            return "还不错，注意休息与远眺。";
        } else if (num >= 4.4f) {
            return "略偏低，可减少近距离用眼，必要时做专业检查。";
        } else {
            return "偏低，建议到正规机构做视力检查（本结果仅供参考）。";
        }
    }

    /**
     * Returns to the idle screen and stops the test without saving anything.
     */
    private void resetUi() {
        this.testing = false;
        this.index = 0;

        TextView eView = (TextView) findCachedView(ViewIds.tv_vision_e);
        eView.setVisibility(View.GONE);

        TextView ready = (TextView) findCachedView(ViewIds.tv_vision_ready);
        ready.setVisibility(View.VISIBLE);
        ready.setText("准备好后点击开始\n仅供日常自测参考，不能替代医学检查");

        TextView result = (TextView) findCachedView(ViewIds.tv_vision_result);
        result.setText("开口方向：上 / 下 / 左 / 右");

        GridLayout dirs = (GridLayout) findCachedView(ViewIds.gl_vision_dirs);
        dirs.setVisibility(View.GONE);

        TextView start = (TextView) findCachedView(ViewIds.btn_vision_start);
        start.setText("开始测视力");
    }

    private void showBestResult() {
        TextView levelView = (TextView) findCachedView(ViewIds.tv_vision_level);
        // An empty bestResult shows the "none yet" text.
        levelView.setText(bestResult.length() > 0 ? "历史最好：约 " + bestResult : "历史最好：暂无");
    }

    /**
     * Compares the levels as floats, not strings. "5.0" beats "4.9" numerically.
     */
    private void saveBestResult(String level) {
        Float newVal = null;
        try {
            newVal = Float.parseFloat(level);
        } catch (NumberFormatException ignored) {
        }

        float oldVal = 0f;
        try {
            oldVal = Float.parseFloat(bestResult);
        } catch (NumberFormatException ignored) {
        }

        // Saves only when the new level is strictly greater, so equal levels are not rewritten.
        // With no stored best, oldVal is 0 and any numeric level wins. For example, a stored "4.6"
        // is replaced by a new "4.8".
        if (newVal != null && newVal > oldVal) {
            bestResult = level;
            DiaryStore store = DiaryStore.INSTANCE;
            store.putString(this, "best_vision_mark", level);
            showBestResult();

            // Overwrites the best-result text that showBestResult just set, so the level line
            // reads as this run's result marked as a new record.
            TextView levelView = (TextView) findCachedView(ViewIds.tv_vision_level);
            levelView.setText("本次结果：约 " + level + "　·　新纪录！");
        }
    }
}
