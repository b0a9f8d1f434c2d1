/*
 * Runs a tap-reaction game in which the main button's own text doubles as the game state: a tap on
 * "准备" starts a random wait, a tap during "等待…" counts as too early, and a tap on "点击！" is timed.
 * The field `waiting` and one main-thread handler tie the delayed colour switch to taps, so a
 * reset, an early tap or destruction drops the pending switch. The best time is loaded from
 * `DiaryStore` under "best_reaction" and written back only when beaten.
 */
package weather.diary.qt.activity;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import application.base.common.ad.AdActivity;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;

import app.diary.R;
import app.diary.DiaryBarKt;
import app.diary.DiaryStore;

import kotlin.random.Random;

/**
 * Reaction test: after a random delay the button changes colour and has to be tapped as fast as possible.
 */
public final class ReactionTestActivity extends AdActivity {
	/**
	 * Bound to the main looper so the delayed colour switch can touch views directly; its queue is
	 * emptied wholesale by `removeCallbacksAndMessages(null)`.
	 */
	private final android.os.Handler mainHandler =
			new android.os.Handler(android.os.Looper.getMainLooper());
	@Override
protected int getContentViewId() { return R.layout.activity_reaction_test; }

	@Override
protected void init() {
		QMUITopBarLayout topBar = (QMUITopBarLayout) findCachedView(R.id.topBar);
		DiaryBarKt.setupDiaryBar(topBar, "反应测试", new Function0<Unit>() {
			@Override public final Unit invoke() {
				finish();
				return Unit.INSTANCE;
			}
		});
		// A stored 0 means no best time yet, which `updateBestText` and `handleMainClick` both
		// treat specially.
		bestTime = DiaryStore.INSTANCE.getInt(this, "best_reaction", 0);
		((TextView) findCachedView(R.id.tv_game_hint)).setText("屏幕变紫后立刻点击，测测你的反应速度");
		updateBestText();
		findCachedView(R.id.btn_game_main).setOnClickListener(new View.OnClickListener() {
			@Override public final void onClick(View it) {
				handleMainClick();
			}
		});
		findCachedView(R.id.btn_game_again).setOnClickListener(new View.OnClickListener() {
			@Override public final void onClick(View it) {
				resetGame();
			}
		});
		// Puts the button into its "准备" state so the first tap starts a round.
		resetGame();
	}

	/**
	 * Best reaction in milliseconds; 0 stands for "no result yet".
	 */
	private int bestTime;

	/**
	 * True from the start of a wait until a reset, an early tap or a timed tap; the delayed
	 * runnable checks it so a cancelled round never turns the button to "点击！".
	 */
	private boolean waiting;

	/**
	 * Wall-clock time at which the button switched to "点击！", the zero point for the measured
	 * reaction.
	 */
	private long startTime;

	/**
	 * Dispatches on the button's current text, so any label change elsewhere must keep these
	 * strings in step.
	 */
	private final void handleMainClick() {
		TextView btn_game_main = (TextView) findCachedView(R.id.btn_game_main);
		TextView tv_game_result = (TextView) findCachedView(R.id.tv_game_result);
		TextView btn_game_again = (TextView) findCachedView(R.id.btn_game_again);
		if (Intrinsics.areEqual(btn_game_main.getText(), "准备") ||
				Intrinsics.areEqual(btn_game_main.getText(), "再试")) {
			startWaiting();
			return;
		}
		if (waiting && Intrinsics.areEqual(btn_game_main.getText(), "等待…")) {
			// Cancels the pending switch so the button cannot turn to "点击！" after a too-early tap.
			mainHandler.removeCallbacksAndMessages(null);
			waiting = false;
			btn_game_main.setText("太早了");
			tv_game_result.setText("还没变色就点了，重新来一次吧");
			btn_game_again.setVisibility(View.VISIBLE);
			return;
		}
		// Any other label, such as "太早了" or a shown result like "250ms", makes the next tap
		// restart the game.
		if (!Intrinsics.areEqual(btn_game_main.getText(), "点击！")) {
			resetGame();
			return;
		}
		int reaction = (int) (System.currentTimeMillis() - startTime);
		waiting = false;
		btn_game_main.setText(reaction + "ms");
		// Ranks the time by fixed cut-offs, e.g. 250 ms is not below 200 but is below 300, giving
		// "很敏锐，继续保持".
		tv_game_result.setText(reaction < 200 ? "闪电反应！太强了" :
				reaction < 300 ? "很敏锐，继续保持" : "不错，多练几次会更快");
		// With no best yet (0) any time wins; otherwise e.g. 180 replaces 210 and is persisted at
		// once.
		if (bestTime == 0 || reaction < bestTime) {
			bestTime = reaction;
			DiaryStore.INSTANCE.putInt(this, "best_reaction", reaction);
			updateBestText();
		}
		btn_game_again.setVisibility(View.VISIBLE);
	}

	private final void updateBestText() {
		String bestText = bestTime > 0 ? "最佳成绩：" + bestTime + " ms" : "最佳成绩：暂无";
		((TextView) findCachedView(R.id.tv_game_score)).setText(bestText);
	}

	private final void resetGame() {
		waiting = false;
		mainHandler.removeCallbacksAndMessages(null);
		TextView btn_game_main = (TextView) findCachedView(R.id.btn_game_main);
		btn_game_main.setText("准备");
		btn_game_main.setBackgroundResource(R.drawable.bg_btn_shutter_ready);
		((TextView) findCachedView(R.id.tv_game_result)).setText("点击按钮开始，变色后再点");
		findCachedView(R.id.btn_game_again).setVisibility(View.GONE);
	}

	private final void startWaiting() {
		waiting = true;
		final TextView btn_game_main = (TextView) findCachedView(R.id.btn_game_main);
		btn_game_main.setText("等待…");
		btn_game_main.setBackgroundResource(R.drawable.bg_btn_shutter_waiting);
		btn_game_main.setTextColor(Color.parseColor("#2D2650"));
		((TextView) findCachedView(R.id.tv_game_result)).setText("请盯着按钮，变紫后立刻点");
		findCachedView(R.id.btn_game_again).setVisibility(View.GONE);
		// Picks a random wait from 1200 ms up to just under 3200 ms, so the switch cannot be
		// anticipated.
		long delay = Random.Default.nextLong(1200L, 3200L);
		mainHandler.postDelayed(new Runnable() {
			@Override public final void run() {
				// Guards against a round that was reset or aborted after this runnable was posted.
				if (!waiting) return;
				startTime = System.currentTimeMillis();
				btn_game_main.setText("点击！");
				btn_game_main.setBackgroundResource(R.drawable.bg_btn_shutter_ready);
				btn_game_main.setTextColor(Color.WHITE);
			}
		}, delay);
	}

	@Override
protected void onDestroy() {
		// Drops any pending switch so it cannot run against a destroyed activity.
		mainHandler.removeCallbacksAndMessages(null);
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
