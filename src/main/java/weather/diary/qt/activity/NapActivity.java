/*
 * Runs a nap countdown screen. The user picks a 10, 15 or 20 minute chip, and one button starts or
 * ends a CountDownTimer whose ticks update remainingMillis and the mm:ss label. When the timer
 * finishes, a diary record is saved under "nap". The fields durationMinutes, remainingMillis,
 * running and timer are shared by the listeners, the timer callbacks and the helpers. init must
 * run first, because it wires every listener and sets the starting 10 minute state.
 */
package weather.diary.qt.activity;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import app.core.common.ViewIds;
import app.core.common.LayoutIds;
import app.diary.DiaryBarKt;
import app.diary.DiaryRecord;
import app.diary.DiaryStore;

import application.base.common.ad.AdActivity;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.RangesKt;

import java.util.HashMap;
import java.util.List;

/**
 * 小憩倒计时。
 */
public final class NapActivity extends AdActivity {

    /**
     * Starts at 15, but init overwrites it with 10 before anything reads it.
     */
    private int durationMinutes = 15;
    /**
     * Computed when the object is built, from the 15 minute default, giving 900,000 ms. init
     * replaces this value.
     */
    private long remainingMillis = durationMinutes * 60_000L;
    private CountDownTimer timer;
    /**
     * When true, chip changes are refused and the start button acts as a stop button.
     */
    private boolean running;
    private HashMap viewCache;
    /**
     * Memoizes findViewById per id in a HashMap. A null lookup result is stored, but it reads back
     * as null, so that id is looked up again on the next call.
     */
    public View findCachedView(int i) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(i));
        if (view == null) {
            view = findViewById(i);
            this.viewCache.put(Integer.valueOf(i), view);
            return view;
        }
        return view;
    }

    @Override
    protected int getContentViewId() {
        return LayoutIds.activity_nap;
    }

    @Override
    protected void init() {
        QMUITopBarLayout topBar = (QMUITopBarLayout) findCachedView(ViewIds.topBar);
        Intrinsics.checkNotNullExpressionValue(topBar, "topBar");
        DiaryBarKt.setupDiaryBar(topBar, "小憩", new Function0<Unit>() {
            @Override
            public Unit invoke() {
                NapActivity.this.finish();
                return Unit.INSTANCE;
            }
        });
        TextView tvSleepTip = (TextView) findCachedView(ViewIds.tv_sleep_tip);
        Intrinsics.checkNotNullExpressionValue(tvSleepTip, "tv_sleep_tip");
        tvSleepTip.setText("片刻静心小憩，醒来会更清亮");
        TextView chipA = (TextView) findCachedView(ViewIds.chip_a);
        Intrinsics.checkNotNullExpressionValue(chipA, "chip_a");
        chipA.setText("10 分");
        TextView chipB = (TextView) findCachedView(ViewIds.chip_b);
        Intrinsics.checkNotNullExpressionValue(chipB, "chip_b");
        chipB.setText("15 分");
        TextView chipC = (TextView) findCachedView(ViewIds.chip_c);
        Intrinsics.checkNotNullExpressionValue(chipC, "chip_c");
        chipC.setText("20 分");
        // The same list is handed to selectChip on every selection, so the three click listeners
        // capture it once here.
        final List<TextView> chips = CollectionsKt.listOf(new TextView[]{(TextView) findCachedView(ViewIds.chip_a), (TextView) findCachedView(ViewIds.chip_b), (TextView) findCachedView(ViewIds.chip_c)});
        // Makes the first chip the initial choice, to match the highlight applied just below: 10 ×
        // 60,000 = 600,000 ms.
        this.durationMinutes = 10;
        this.remainingMillis = 10 * 60_000L;
        DiaryBarKt.selectChip((TextView) findCachedView(ViewIds.chip_a), chips);
        findCachedView(ViewIds.chip_a).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                NapActivity napActivity = NapActivity.this;
                TextView chipA2 = (TextView) napActivity.findCachedView(ViewIds.chip_a);
                Intrinsics.checkNotNullExpressionValue(chipA2, "chip_a");
                napActivity.applyDuration(10, chipA2, chips);
            }
        });
        findCachedView(ViewIds.chip_b).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                NapActivity napActivity = NapActivity.this;
                TextView chipB2 = (TextView) napActivity.findCachedView(ViewIds.chip_b);
                Intrinsics.checkNotNullExpressionValue(chipB2, "chip_b");
                napActivity.applyDuration(15, chipB2, chips);
            }
        });
        findCachedView(ViewIds.chip_c).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                NapActivity napActivity = NapActivity.this;
                TextView chipC2 = (TextView) napActivity.findCachedView(ViewIds.chip_c);
                Intrinsics.checkNotNullExpressionValue(chipC2, "chip_c");
                napActivity.applyDuration(20, chipC2, chips);
            }
        });
        TextView tvGuide = (TextView) findCachedView(ViewIds.tv_guide);
        Intrinsics.checkNotNullExpressionValue(tvGuide, "tv_guide");
        tvGuide.setText("找个舒服姿势，设好时间后闭眼。不必强求睡着。");
        findCachedView(ViewIds.btn_start).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // A single button toggles between stopping and starting, depending on the running
                // flag.
                if (NapActivity.this.running) {
                    NapActivity.this.stopCountdown();
                } else {
                    NapActivity.this.startCountdown();
                }
            }
        });
        // Draws the initial "10:00" before any timer exists.
        refreshCountdownText();
    }

    @Override
    protected void onDestroy() {
        // Cancels a pending timer so that no tick or finish callback touches views after the
        // activity is destroyed.
        CountDownTimer countDownTimer = this.timer;
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    /**
     * Ignored while a countdown runs, apart from a toast. Otherwise it resets the remaining time
     * to the full new duration and redraws it, so picking 20 shows "20:00" (1,200,000 ms).
     */
    private void applyDuration(int minutes, TextView selected, List<? extends TextView> chips) {
        if (this.running) {
            Toast.makeText(this, "请先结束后再切换", Toast.LENGTH_SHORT).show();
            return;
        }
        this.durationMinutes = minutes;
        this.remainingMillis = minutes * 60_000L;
        DiaryBarKt.selectChip(selected, chips);
        refreshCountdownText();
    }

    private void refreshCountdownText() {
        // Integer division drops the partial second, so 599,400 ms becomes 599 s and shows
        // "09:59". The lower bound of 0 stops a negative value from producing a minus sign.
        int totalSeconds = RangesKt.coerceAtLeast((int) (this.remainingMillis / 1000), 0);
        TextView tvCountdown = (TextView) findCachedView(ViewIds.tv_countdown);
        Intrinsics.checkNotNullExpressionValue(tvCountdown, "tv_countdown");
        String format = String.format("%02d:%02d", totalSeconds / 60, totalSeconds % 60);
        Intrinsics.checkNotNullExpressionValue(format, "java.lang.String.format(format, *args)");
        tvCountdown.setText(format);
    }

    private final void startCountdown() {
        // After a finished nap the remaining time is zero; start over with the chosen duration
        if (this.remainingMillis <= 0) {
            this.remainingMillis = this.durationMinutes * 60_000L;
        }
        this.running = true;
        TextView btnStart = (TextView) findCachedView(ViewIds.btn_start);
        Intrinsics.checkNotNullExpressionValue(btnStart, "btn_start");
        btnStart.setText("结束");
        TextView tvGuide = (TextView) findCachedView(ViewIds.tv_guide);
        Intrinsics.checkNotNullExpressionValue(tvGuide, "tv_guide");
        tvGuide.setText("小憩进行中，让身体松下来…");
        // A new timer is built on every start, from the current remaining time, and ticks once per
        // second. Its callbacks write back into the activity's fields.
        this.timer = new CountDownTimer(this.remainingMillis, 1000L) {
            @Override
            public void onFinish() {
                // Setting remainingMillis to 0 makes the next start fall into the reset branch
                // above, so the countdown runs again from the full selected duration.
                NapActivity.this.running = false;
                NapActivity.this.remainingMillis = 0L;
                NapActivity.this.refreshCountdownText();
                TextView btnStart = (TextView) NapActivity.this.findCachedView(ViewIds.btn_start);
                Intrinsics.checkNotNullExpressionValue(btnStart, "btn_start");
                btnStart.setText("再来一次");
                TextView tvGuide = (TextView) NapActivity.this.findCachedView(ViewIds.tv_guide);
                Intrinsics.checkNotNullExpressionValue(tvGuide, "tv_guide");
                tvGuide.setText("小憩结束，慢慢睁眼，伸个懒腰吧。");
                // The record is keyed by today's date key and shows the selected duration, for
                // example "15分钟". The remaining constructor arguments are passed as fixed values.
                DiaryStore store = DiaryStore.INSTANCE;
                store.addRecord(NapActivity.this, "nap",
                        new DiaryRecord(store.todayKey(), "小憩", NapActivity.this.durationMinutes + "分钟",
                        "☕", false, 0, 0L, 112, null));
                Toast.makeText(NapActivity.this, "小憩完成", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onTick(long millisUntilFinished) {
                // Keeping the latest remaining time means refreshCountdownText always renders the
                // timer's own count.
                NapActivity.this.remainingMillis = millisUntilFinished;
                NapActivity.this.refreshCountdownText();
            }
        };
        CountDownTimer countDownTimer = this.timer;
        if (countDownTimer != null) {
            countDownTimer.start();
        }
    }

    /**
     * Ending a nap early discards its progress rather than pausing it. The remaining time goes
     * back to the full selected duration, and the button and guide text return to the state init
     * set up, so a restart begins from the top.
     */
    private final void stopCountdown() {
        CountDownTimer countDownTimer = this.timer;
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        this.running = false;
        this.remainingMillis = this.durationMinutes * 60_000L;
        TextView btnStart = (TextView) findCachedView(ViewIds.btn_start);
        Intrinsics.checkNotNullExpressionValue(btnStart, "btn_start");
        btnStart.setText("开始");
        TextView tvGuide = (TextView) findCachedView(ViewIds.tv_guide);
        Intrinsics.checkNotNullExpressionValue(tvGuide, "tv_guide");
        tvGuide.setText("找个舒服姿势，设好时间后闭眼。不必强求睡着。");
        refreshCountdownText();
    }

}
