/*
 * A ten-second tap-counting game. While no round is running, a tap on the main button starts a
 * CountDownTimer. Later taps raise tapCount until the timer finishes, which is what the playing
 * flag decides. When a round ends, the score is rated, and a new best is saved with DiaryStore
 * under "best_speed" and shown. resetGame cancels any running timer and returns the screen to its
 * idle state; init calls it last to set the first screen.
 */
package weather.diary.qt.activity;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

import app.diary.LayoutIds;
import app.diary.ViewIds;
import app.diary.DiaryBarKt;
import app.diary.DiaryStore;

import application.base.common.ad.AdActivity;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import java.util.HashMap;

import kotlin.Unit;

public final class SpeedTestActivity extends AdActivity {
    private HashMap<Integer, View> viewCache;

    private CountDownTimer timer;
    private boolean playing;
    private int tapCount;
    /**
     * Loaded from storage in init and updated only when a round beats it.
     */
    private int bestScore;

    // Looks up a view by id once and caches it.
    public View findView(int id) {
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        View view = viewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }

    @Override
    protected int getContentViewId() {
        return LayoutIds.activity_speed_test;
    }

    @Override
    protected void init() {
        QMUITopBarLayout topBar = (QMUITopBarLayout) findView(ViewIds.topBar);
        DiaryBarKt.setupDiaryBar(topBar, "手速测试", () -> {
            finish();
            return Unit.INSTANCE;
        });

        // A stored default of 0 makes showBestScore show the no-record text.
        bestScore = DiaryStore.INSTANCE.getInt(this, "best_speed", 0);
        ((TextView) findView(ViewIds.tv_game_hint)).setText("10 秒内尽可能多地点击紫色按钮");
        showBestScore();

        findView(ViewIds.btn_game_main).setOnClickListener(v -> handleTap());
        findView(ViewIds.btn_game_again).setOnClickListener(v -> resetGame());
        resetGame();
    }

    private void handleTap() {
        // This also covers the finished state, so a tap on the main button after a round starts a
        // new one directly.
        if (!playing) {
            startGame();
            return;
        }
        // The tap that started the round isn't counted; counting begins with the next tap.
        tapCount++;
        ((TextView) findView(ViewIds.btn_game_main)).setText(String.valueOf(tapCount));
        ((TextView) findView(ViewIds.tv_game_result)).setText("继续点！剩余时间看上方提示");
    }

    private void startGame() {
        playing = true;
        tapCount = 0;
        ((TextView) findView(ViewIds.btn_game_main)).setText("0");
        findView(ViewIds.btn_game_again).setVisibility(View.GONE);
        // Ticks every 200 ms to refresh the hint, for example 7200 ms left shows 7.2. Taps keep
        // counting until onFinish clears playing.
        timer = new CountDownTimer(10000L, 200L) {
            @Override
            public void onTick(long ms) {
                ((TextView) findView(ViewIds.tv_game_hint)).setText("剩余 " + formatOneDecimal(ms / 1000.0) + " 秒，加油！");
            }

            @Override
            public void onFinish() {
                playing = false;
                ((TextView) findView(ViewIds.tv_game_hint)).setText("10 秒内尽可能多地点击紫色按钮");
                ((TextView) findView(ViewIds.tv_game_result)).setText("本局 " + tapCount + " 次！" + ratingFor(tapCount));
                // Strictly greater, so a tie neither rewrites storage nor refreshes the label.
                if (tapCount > bestScore) {
                    bestScore = tapCount;
                    DiaryStore.INSTANCE.putInt(SpeedTestActivity.this, "best_speed", bestScore);
                    showBestScore();
                }
                // The again button appears only after a finished round; startGame and resetGame
                // hide it.
                findView(ViewIds.btn_game_again).setVisibility(View.VISIBLE);
                ((TextView) findView(ViewIds.btn_game_main)).setText("完成");
            }
        }.start();
    }

    private void resetGame() {
        // Cancelling a running round stops its onFinish from later overwriting the idle screen or
        // saving a score.
        if (timer != null) {
            timer.cancel();
        }
        playing = false;
        tapCount = 0;
        ((TextView) findView(ViewIds.btn_game_main)).setText("开始");
        ((TextView) findView(ViewIds.tv_game_result)).setText("准备好手指，点击开始");
        findView(ViewIds.btn_game_again).setVisibility(View.GONE);
    }

    private void showBestScore() {
        ((TextView) findView(ViewIds.tv_game_score)).setText(
                bestScore > 0 ? "最高连点：" + bestScore + " 次" : "最高连点：暂无");
    }

    private String ratingFor(int score) {
        // Thresholds are checked from high to low: 55 falls in the second tier (at least 50), and
        // 29 gets the last message.
        return score >= 70 ? "手速如飞 ✨"
                : score >= 50 ? "相当厉害"
                : score >= 30 ? "不错哦" : "再练练会更快";
    }

    private String formatOneDecimal(double v) {
        // Uses the default locale, so some devices show a comma as the decimal separator.
        return String.format("%.1f", v);
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops the timer callbacks from touching views after the activity is
        // destroyed.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }
}
