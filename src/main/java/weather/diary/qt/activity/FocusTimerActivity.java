/*
 * Runs a focus countdown of 25, 15 or 5 minutes with start, pause and reset, and keeps a history
 * of finished sessions in DiaryStore under the "focus" key. Four fields hold the state shared by
 * every handler: focusMinutes is the chosen length, remainingMillis what is left, running whether
 * a countdown is active, and timer that countdown. Start builds a fresh timer from remainingMillis
 * and each tick writes back into it. Pause cancels the timer and keeps the remainder, while reset
 * and chip selection refill it from the chosen length. On finish a record is stored and the
 * history reloaded.
 */
package weather.diary.qt.activity;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.diary.core.LayoutIds;
import app.diary.core.ViewIds;
import app.adapter.DiaryAdapter;
import app.diary.DiaryBarKt;
import app.diary.DiaryRecord;
import app.diary.DiaryStore;

import application.base.common.ad.AdActivity;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import java.util.HashMap;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class FocusTimerActivity extends AdActivity {
    /**
     * Length used by reset and by the finish record. It changes only through selectDuration while
     * the timer is stopped.
     */
    private int focusMinutes = 25;
    /**
     * Starts at 25 * 60000 = 1,500,000 ms. It is 0 after finishing, which blocks startTimer until
     * a reset or a new duration refills it.
     */
    private long remainingMillis;
    private boolean running;
    private CountDownTimer timer;
    private DiaryAdapter adapter;
    private HashMap viewCache;

    /**
     * Seeds the remaining time from the default length, so the first display reads 25:00.
     */
    public FocusTimerActivity() {
        this.remainingMillis = this.focusMinutes * 60000L;
    }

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
     * Does nothing when not running. The cancelled timer's last onTick value stays in
     * remainingMillis, so the next start resumes from there with a new timer.
     */
    private final void pauseTimer() {
        if (this.running) {
            CountDownTimer countDownTimer = this.timer;
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }

            this.running = false;
            TextView hint = (TextView)this.findCachedView(ViewIds.tv_focus_hint);
            Intrinsics.checkNotNullExpressionValue(hint, "tv_focus_hint");
            hint.setText("已暂停，随时可以继续");
        }

    }

    /**
     * Refused with a toast while counting. When paused, a new choice discards the paused
     * remainder: pausing at 10:12 and picking 5 minutes sets 300,000 ms and shows 05:00.
     */
    private final void selectDuration(int minutes, TextView chip, List<? extends TextView> chips) {
        if (this.running) {
            Toast.makeText(this, "请先暂停或重置", Toast.LENGTH_SHORT).show();
        } else {
            this.focusMinutes = minutes;
            this.remainingMillis = minutes * 60000L;
            DiaryBarKt.selectChip(chip, chips);
            this.updateCountdownText();
            TextView hint = (TextView)this.findCachedView(ViewIds.tv_focus_hint);
            Intrinsics.checkNotNullExpressionValue(hint, "tv_focus_hint");
            hint.setText("准备好开始专注了吗？");
        }

    }

    private final void updateCountdownText() {
        // Truncates to whole seconds, so 1,500,000 ms shows 25:00 and 89,999 ms gives 89 s, shown
        // as 01:29.
        int seconds = (int)(this.remainingMillis / 1000L);
        int minutes = seconds / 60;
        seconds %= 60;
        TextView countdown = (TextView)this.findCachedView(ViewIds.tv_countdown);
        Intrinsics.checkNotNullExpressionValue(countdown, "tv_countdown");
        // %02d pads single digits, so 5 minutes and 3 seconds reads 05:03.
        String text = String.format("%02d:%02d", minutes, seconds);
        Intrinsics.checkNotNullExpressionValue(text, "java.lang.String.format(format, *args)");
        countdown.setText(text);
    }

    @Override
    protected int getContentViewId() {
        return LayoutIds.activity_focus_timer;
    }

    @Override
    protected void init() {
        QMUITopBarLayout topBar = (QMUITopBarLayout)this.findCachedView(ViewIds.topBar);
        Intrinsics.checkNotNullExpressionValue(topBar, "topBar");
        final class BackAction extends Lambda implements Function0 {
            BackAction() {
                super(0);
            }

            public final void goBack() {
                FocusTimerActivity.this.finish();
            }

            @Override
            public Object invoke() {
                goBack();
                return Unit.INSTANCE;
            }
        }
        DiaryBarKt.setupDiaryBar(topBar, "专注计时", new BackAction());
        // The history starts from the records stored under "focus", shown with the timer glyph.
        this.adapter = new DiaryAdapter(DiaryStore.INSTANCE.loadRecords(this, "focus"), "⏱");
        RecyclerView historyList = (RecyclerView)this.findCachedView(ViewIds.rv_history);
        Intrinsics.checkNotNullExpressionValue(historyList, "rv_history");
        historyList.setLayoutManager(new LinearLayoutManager(this));
        historyList.setAdapter(this.adapter);
        // The three chips form one group, and selectChip receives the whole list each time.
        // chip_25 is marked first because it matches the initial focusMinutes.
        final List chips = kotlin.collections.CollectionsKt.listOf(new TextView[]{(TextView)this.findCachedView(ViewIds.chip_25), (TextView)this.findCachedView(ViewIds.chip_15), (TextView)this.findCachedView(ViewIds.chip_5)});
        TextView defaultChip = (TextView)this.findCachedView(ViewIds.chip_25);
        Intrinsics.checkNotNullExpressionValue(defaultChip, "chip_25");
        DiaryBarKt.selectChip(defaultChip, chips);
        this.findCachedView(ViewIds.chip_25).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                FocusTimerActivity activity = FocusTimerActivity.this;
                TextView chip = (TextView)activity.findCachedView(ViewIds.chip_25);
                Intrinsics.checkNotNullExpressionValue(chip, "chip_25");
                activity.selectDuration(25, chip, chips);
            }
        });
        this.findCachedView(ViewIds.chip_15).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                FocusTimerActivity activity = FocusTimerActivity.this;
                TextView chip = (TextView)activity.findCachedView(ViewIds.chip_15);
                Intrinsics.checkNotNullExpressionValue(chip, "chip_15");
                activity.selectDuration(15, chip, chips);
            }
        });
        this.findCachedView(ViewIds.chip_5).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                FocusTimerActivity activity = FocusTimerActivity.this;
                TextView chip = (TextView)activity.findCachedView(ViewIds.chip_5);
                Intrinsics.checkNotNullExpressionValue(chip, "chip_5");
                activity.selectDuration(5, chip, chips);
            }
        });
        this.findCachedView(ViewIds.btn_start).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                FocusTimerActivity.this.startTimer();
            }
        });
        this.findCachedView(ViewIds.btn_pause).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                FocusTimerActivity.this.pauseTimer();
            }
        });
        this.findCachedView(ViewIds.btn_reset).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                FocusTimerActivity.this.resetTimer();
            }
        });
        this.updateCountdownText();
    }

    @Override
    protected void onDestroy() {
        // Cancelling here stops later ticks and the finish callback from touching views and
        // DiaryStore after the screen is gone.
        CountDownTimer countDownTimer = this.timer;
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }

        super.onDestroy();
    }

    /**
     * Unlike pause, reset acts even when stopped and refills the full chosen length: 15 minutes
     * gives 900,000 ms and 15:00.
     */
    private final void resetTimer() {
        CountDownTimer countDownTimer = this.timer;
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }

        this.running = false;
        this.remainingMillis = this.focusMinutes * 60000L;
        this.updateCountdownText();
        TextView hint = (TextView)this.findCachedView(ViewIds.tv_focus_hint);
        Intrinsics.checkNotNullExpressionValue(hint, "tv_focus_hint");
        hint.setText("准备好开始专注了吗？");
    }

    private final void startTimer() {
        if (!this.running) {
            // After onFinish remainingMillis is 0, so start is ignored until reset or a chip
            // refills it.
            if (this.remainingMillis <= 0L) {
                return;
            }

            this.running = true;
            TextView hint = (TextView)this.findCachedView(ViewIds.tv_focus_hint);
            Intrinsics.checkNotNullExpressionValue(hint, "tv_focus_hint");
            hint.setText("专注进行中，加油～");
            // Every start builds a new timer from what is left, with one-second ticks. A paused
            // timer is never restarted.
            this.timer = new CountDownTimer(this.remainingMillis, 1000L) {
                @Override
                public void onFinish() {
                    FocusTimerActivity activity = FocusTimerActivity.this;
                    activity.running = false;
                    activity.remainingMillis = 0L;
                    activity.updateCountdownText();
                    TextView finishedHint = (TextView)activity.findCachedView(ViewIds.tv_focus_hint);
                    Intrinsics.checkNotNullExpressionValue(finishedHint, "tv_focus_hint");
                    finishedHint.setText("太棒了，完成一次专注！");
                    DiaryStore store = DiaryStore.INSTANCE;
                    // The record text uses focusMinutes, so a session that was paused and resumed
                    // still logs its full chosen length, such as 25分钟.
                    store.addRecord(activity, "focus", new DiaryRecord(store.newId(), "专注完成", activity.focusMinutes + "分钟", "⏱", false, 0, 0L, 112, null));
                    // The list is reloaded from DiaryStore after adding, so it shows whatever
                    // order and content the store returns, including the new record.
                    activity.adapter.setList(store.loadRecords(activity, "focus"));
                    Toast.makeText(activity, "专注完成", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onTick(long millisUntilFinished) {
                    // Each tick stores the remainder, so a pause keeps it.
                    FocusTimerActivity.this.remainingMillis = millisUntilFinished;
                    FocusTimerActivity.this.updateCountdownText();
                }
            }.start();
        }

    }
}
