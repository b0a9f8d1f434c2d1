/*
 * A timed wind-down screen. The user picks 15, 30 or 45 minutes with one of three chips, and a
 * single button starts or stops a one-second CountDownTimer that shows the remaining time as
 * mm:ss. The click handlers and the timer callbacks share minutes, remainingMillis, running and
 * timer. The duration can't change while a session runs. When a session finishes, a diary record
 * is written through DiaryStore and the next start refills the full duration.
 */
package weather.diary.qt.activity;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import app.diary.LayoutIds;
import app.diary.ViewIds;
import app.diary.DiaryBarKt;
import app.diary.DiaryRecord;
import app.diary.DiaryStore;

import application.base.common.ad.AdActivity;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import kotlin.Unit;

public final class SleepActivity extends AdActivity {
    /**
     * Created on first use in findView. If a lookup returns null, null is stored, and the map's
     * get also returns null for it, so that id is looked up again on every call.
     */
    private HashMap<Integer, View> viewCache;

    private int minutes = 15;
    /**
     * Kept equal to minutes in milliseconds whenever no session is running: 15 * 60000 = 900000
     * ms.
     */
    private long remainingMillis = 15 * 60000L;
    /**
     * Decides whether the button stops or starts, and blocks chip changes during a session.
     */
    private boolean running;
    private CountDownTimer timer;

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
        return LayoutIds.activity_sleep;
    }

    @Override
    protected void init() {
        QMUITopBarLayout topBar = (QMUITopBarLayout) findView(ViewIds.topBar);
        DiaryBarKt.setupDiaryBar(topBar, "入睡", () -> {
            finish();
            return Unit.INSTANCE;
        });

        ((TextView) findView(ViewIds.tv_sleep_tip)).setText("伴你安心入睡，放下白天的喧闹");

        int chipAId = ViewIds.chip_a;
        int chipBId = ViewIds.chip_b;
        int chipCId = ViewIds.chip_c;
        ((TextView) findView(chipAId)).setText("15 分");
        ((TextView) findView(chipBId)).setText("30 分");
        ((TextView) findView(chipCId)).setText("45 分");

        List<TextView> chips = Arrays.asList(
                (TextView) findView(chipAId),
                (TextView) findView(chipBId),
                (TextView) findView(chipCId)
        );
        // Highlights the first chip at startup to match the default of 15 minutes.
        DiaryBarKt.selectChip((TextView) findView(chipAId), chips);

        // Each chip passes its own minute count; the shared chips list lets selectChip update the
        // highlight for the whole group.
        findView(chipAId).setOnClickListener(v ->
                selectDuration(15, (TextView) findView(ViewIds.chip_a), chips));
        findView(chipBId).setOnClickListener(v ->
                selectDuration(30, (TextView) findView(ViewIds.chip_b), chips));
        findView(chipCId).setOnClickListener(v ->
                selectDuration(45, (TextView) findView(ViewIds.chip_c), chips));

        ((TextView) findView(ViewIds.tv_guide)).setText("调暗屏幕，专注呼吸。吸气默数四，呼气默数六。");

        findView(ViewIds.btn_start).setOnClickListener(v -> {
            if (running) {
                stopSession();
            } else {
                startSession();
            }
        });

        // Shows 15:00 before any interaction.
        updateCountdownText();
    }

    private void selectDuration(int duration, TextView selected, List<? extends TextView> all) {
        // Refusing a change mid-session keeps minutes in step with the running timer and with the
        // record written in onFinish.
        if (running) {
            Toast.makeText(this, "请先结束后再切换", Toast.LENGTH_SHORT).show();
            return;
        }
        minutes = duration;
        // For example, 30 minutes gives 1,800,000 ms, and the label then reads 30:00.
        remainingMillis = duration * 60000L;
        DiaryBarKt.selectChip(selected, all);
        updateCountdownText();
    }

    private void startSession() {
        // A finished session starts over with the full selected duration.
        if (remainingMillis <= 0L) {
            remainingMillis = minutes * 60000L;
        }
        running = true;
        ((TextView) findView(ViewIds.btn_start)).setText("结束");
        ((TextView) findView(ViewIds.tv_guide)).setText("正在陪你入睡…把注意力放在呼吸上");
        // Counts down from remainingMillis, which is always the full duration here, because
        // stopSession resets it. So stopping is a reset, not a pause. Each tick stores the time
        // left and redraws the label.
        timer = new CountDownTimer(remainingMillis, 1000L) {
            @Override
            public void onTick(long ms) {
                remainingMillis = ms;
                updateCountdownText();
            }

            @Override
            public void onFinish() {
                running = false;
                // Zero makes startSession refill the full duration on the next run and shows
                // 00:00.
                remainingMillis = 0L;
                updateCountdownText();
                ((TextView) findView(ViewIds.btn_start)).setText("再来一次");
                ((TextView) findView(ViewIds.tv_guide)).setText("时间到了。如果还没睡着，继续保持放松即可。");
                DiaryStore store = DiaryStore.INSTANCE;
                // The record stores the selected minutes, since only completed sessions reach this
                // point.
                store.addRecord(SleepActivity.this, "sleep",
                        new DiaryRecord(store.newId(), "入睡练习", minutes + "分钟", "🌙", false, 0, 0L));
                Toast.makeText(SleepActivity.this, "入睡陪伴结束", Toast.LENGTH_SHORT).show();
            }
        }.start();
    }

    private void stopSession() {
        if (timer != null) {
            timer.cancel();
        }
        running = false;
        // Any progress is discarded; the next start begins again from the full duration.
        remainingMillis = minutes * 60000L;
        ((TextView) findView(ViewIds.btn_start)).setText("开始");
        ((TextView) findView(ViewIds.tv_guide)).setText("调暗屏幕，专注呼吸。吸气默数四，呼气默数六。");
        updateCountdownText();
    }

    private void updateCountdownText() {
        // Integer division drops the partial second, so 899,400 ms becomes 899 s and shows 14:59.
        // The max keeps a negative value from producing a negative display.
        int totalSec = Math.max((int) (remainingMillis / 1000), 0);
        int m = totalSec / 60;
        int s = totalSec % 60;
        ((TextView) findView(ViewIds.tv_countdown)).setText(String.format("%02d:%02d", m, s));
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops tick and finish callbacks from updating views and writing records after
        // the activity is gone.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }
}
