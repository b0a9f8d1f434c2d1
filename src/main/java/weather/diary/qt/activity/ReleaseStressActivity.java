/*
 * Runs a timed breathing exercise: the user picks 60 or 180 seconds with two chips, then a
 * `CountDownTimer` counts down while a list of four breathing steps advances in proportion to the
 * elapsed time. `remainingMillis`, `durationSeconds` and `running` are shared by the chip handler,
 * the start/stop button and the timer callbacks. Stopping is a full reset to the chosen duration,
 * not a pause. Chips are locked while a run is in progress.
 */
package weather.diary.qt.activity;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import application.base.common.ad.AdActivity;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.ranges.RangesKt;

import java.util.HashMap;
import java.util.List;

import app.diary.R;
import app.diary.DiaryBarKt;

/**
 * Guided breathing exercise for releasing stress, driven by a countdown.
 */
public final class ReleaseStressActivity extends AdActivity {
	@Override
protected int getContentViewId() { return R.layout.activity_release_stress; }

	@Override
protected void init() {
		QMUITopBarLayout topBar = (QMUITopBarLayout) findCachedView(R.id.topBar);
		DiaryBarKt.setupDiaryBar(topBar, "释放压力", new Function0<Unit>() {
			@Override public final Unit invoke() {
				finish();
				return Unit.INSTANCE;
			}
		});
		final TextView chip_60 = (TextView) findCachedView(R.id.chip_60);
		final TextView chip_180 = (TextView) findCachedView(R.id.chip_180);
		// Shared by both chip handlers so `selectChip` can highlight one chip and clear the other.
		final List<TextView> chips = CollectionsKt.listOf(new TextView[]{ chip_60, chip_180 });
		DiaryBarKt.selectChip(chip_60, chips);
		chip_60.setOnClickListener(new View.OnClickListener() {
			@Override public final void onClick(View it) {
				applyDuration(60, chip_60, chips);
			}
		});
		chip_180.setOnClickListener(new View.OnClickListener() {
			@Override public final void onClick(View it) {
				applyDuration(180, chip_180, chips);
			}
		});
		findCachedView(R.id.btn_start).setOnClickListener(new View.OnClickListener() {
			@Override public final void onClick(View it) {
				// One button toggles between starting a fresh run and ending the current one.
				if (running) stopTimer();
				else startTimer();
			}
		});
		updateCountdownText();
		// Shows the first step before any run starts.
		showStep(0);
	}

	/**
	 * Kept so a stop or `onDestroy` can cancel the running countdown.
	 */
	private CountDownTimer timer;

	/**
	 * Each pair holds a step title and its guide text; `onTick` divides the run into equal slices,
	 * one per entry.
	 */
	private final List<Pair<String, String>> steps = CollectionsKt.listOf(
			TuplesKt.to("第 1 步 · 吸气", "慢慢用鼻子吸气，感受空气充满腹部，心里默数到四。"),
			TuplesKt.to("第 2 步 · 屏息", "轻轻屏住呼吸，放松肩膀，默数到四。"),
			TuplesKt.to("第 3 步 · 呼气", "用嘴巴缓缓呼出，想象紧张随气息离开，默数到六。"),
			TuplesKt.to("第 4 步 · 放松", "感受胸口变得轻盈，若走神了，温柔地把注意力带回呼吸。"));

	private int durationSeconds = 60;

	/**
	 * Starts equal to the default 60 s; reaches 0 when a run completes.
	 */
	private long remainingMillis = 60000L;

	private boolean running;

	private final void applyDuration(int seconds, TextView chip,
			final List<? extends TextView> chips) {
		// Changing the duration mid-run would desynchronise the running timer from
		// `durationSeconds`, so it is refused.
		if (running) {
			Toast.makeText(this, "请先结束后再切换", Toast.LENGTH_SHORT).show();
			return;
		}
		durationSeconds = seconds;
		remainingMillis = seconds * 1000L;
		DiaryBarKt.selectChip(chip, chips);
		findCachedView(R.id.tv_finish_tip).setVisibility(View.GONE);
		updateCountdownText();
		showStep(0);
		((TextView) findCachedView(R.id.btn_start)).setText("开始放松");
	}

	private final void updateCountdownText() {
		// Formats whole seconds as mm:ss, e.g. 180 s gives "03:00"; negatives clamp to 00:00.
		int seconds = RangesKt.coerceAtLeast((int) (remainingMillis / 1000L), 0);
		((TextView) findCachedView(R.id.tv_countdown)).setText(String.format("%02d:%02d", seconds / 60, seconds % 60));
	}

	private final void showStep(int index) {
		Pair<String, String> step = steps.get(index);
		((TextView) findCachedView(R.id.tv_step_title)).setText(step.getFirst());
		((TextView) findCachedView(R.id.tv_step_guide)).setText(step.getSecond());
	}

	private final void startTimer() {
		// After a finished run `remainingMillis` is 0, so the full duration is restored before
		// counting again.
		if (remainingMillis <= 0L) remainingMillis = durationSeconds * 1000L;
		running = true;
		findCachedView(R.id.tv_finish_tip).setVisibility(View.GONE);
		((TextView) findCachedView(R.id.btn_start)).setText("结束练习");
		// Ticks every second from the current remaining time.
		timer = (new CountDownTimer(remainingMillis, 1000L) {
			@Override
public void onTick(long millisUntilFinished) {
				remainingMillis = millisUntilFinished;
				updateCountdownText();
				// map elapsed time proportionally onto the list of steps
				int elapsed = durationSeconds - (int) (millisUntilFinished / 1000L);
				// Example with 60 s: 44000 ms left gives elapsed 16, and 16 × 4 / 60 = 1, the
				// second step; the divisor is held at least 1 to avoid division by zero.
				int stepIndex = elapsed * steps.size() / RangesKt.coerceAtLeast(durationSeconds, 1);
				// Clamps to the last step, e.g. elapsed 60 would give index 4 with four steps.
				int index = RangesKt.coerceIn(stepIndex, 0, CollectionsKt.getLastIndex(steps));
				showStep(index);
			}

			@Override
public void onFinish() {
				running = false;
				remainingMillis = 0L;
				updateCountdownText();
				((TextView) findCachedView(R.id.btn_start)).setText("再来一次");
				TextView tv_finish_tip = (TextView) findCachedView(R.id.tv_finish_tip);
				tv_finish_tip.setVisibility(View.VISIBLE);
				tv_finish_tip.setText("做得很好，压力已经松动一点了 ✨");
				Toast.makeText(ReleaseStressActivity.this, "放松完成", Toast.LENGTH_SHORT).show();
			}
		}).start();
	}

	private final void stopTimer() {
		CountDownTimer current = timer;
		if (current != null) current.cancel();
		running = false;
		// Resets to the full duration rather than keeping the time left.
		remainingMillis = durationSeconds * 1000L;
		updateCountdownText();
		showStep(0);
		((TextView) findCachedView(R.id.btn_start)).setText("开始放松");
		findCachedView(R.id.tv_finish_tip).setVisibility(View.GONE);
	}

	@Override
protected void onDestroy() {
		CountDownTimer current = timer;
		// Cancels the countdown so no callbacks reach a destroyed activity's views.
		if (current != null) current.cancel();
		super.onDestroy();
	}

	private HashMap viewCache;

	/**
	 * Looks each view up once and caches it by id.
	 */
	public View findCachedView(int i) {
		if (viewCache == null)
			viewCache = new HashMap();
		View view = (View) viewCache.get(Integer.valueOf(i));
		if (view == null) {
			view = findViewById(i);
			viewCache.put(Integer.valueOf(i), view);
		}
		return view;
	}
}
