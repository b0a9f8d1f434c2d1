/*
 * Counts cups of water against a daily goal and keeps both in DiaryStore. init loads the goal and
 * the count, the count under a key built from todayKey(), and wires three buttons. The add and
 * subtract buttons change count, save it with saveCount and redraw with updateView. The save
 * button parses the goal field and stores it. updateView alone turns goal and count into the text,
 * progress bar and tip.
 */
package weather.diary.qt.activity;

import android.text.Editable;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import application.base.common.ad.AdActivity;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import app.diary.core.LayoutIds;
import app.diary.core.ViewIds;
import app.diary.DiaryBarKt;
import app.diary.DiaryStore;

import java.util.HashMap;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.text.StringsKt;

/**
 * 喝水提醒 / 打卡计数器：记录今日饮用杯数与目标，本地持久保存。
 */
public final class WaterReminderActivity extends AdActivity {

    /**
     * Kept at 1 or more once loaded from storage, so the progress bar's max and the tip ratios
     * have a positive base.
     */
    private int goal = 8;
    private int count = 0;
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
        return LayoutIds.activity_water_reminder;
    }

    @Override
    protected void init() {
        QMUITopBarLayout topBar = (QMUITopBarLayout) findCachedView(ViewIds.topBar);
        DiaryBarKt.setupDiaryBar(topBar, "喝水提醒", new Function0<Unit>() {
            @Override
            public Unit invoke() {
                finish();
                return Unit.INSTANCE;
            }
        });

        DiaryStore store = DiaryStore.INSTANCE;
        // Clamping guards against stored values below range: a stored goal of 0 becomes 1, and a
        // negative count becomes 0. The count key is rebuilt from todayKey(), and a key with
        // nothing stored starts at 0.
        goal = Math.max(store.getInt(this, "water_goal", 8), 1);
        count = Math.max(store.getInt(this, "water_count_" + store.todayKey(), 0), 0);

        EditText goalInput = (EditText) findCachedView(ViewIds.et_goal);
        goalInput.setText(String.valueOf(goal));

        updateView();

        TextView addWater = (TextView) findCachedView(ViewIds.btn_add_water);
        addWater.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                // Has no upper limit, so the count can pass the goal. It is saved before the
                // redraw.
                count++;
                saveCount();
                updateView();
            }
        });

        TextView subWater = (TextView) findCachedView(ViewIds.btn_sub_water);
        subWater.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                // Keeps the count from going below 0. A tap at 0 does nothing and saves nothing.
                if (count > 0) {
                    count--;
                    saveCount();
                    updateView();
                }
            }
        });

        TextView btnSave = (TextView) findCachedView(ViewIds.btn_save_goal);
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                EditText edit = (EditText) findCachedView(ViewIds.et_goal);
                Editable e = edit.getText();
                String text = e != null ? e.toString() : null;
                // toIntOrNull returns null for empty text, non-digits and values outside int
                // range, and such input then becomes 0. For example, "12" gives 12.
                Integer parsed = text != null ? StringsKt.toIntOrNull(text) : null;
                int newGoal = parsed != null ? parsed.intValue() : 0;
                // Zero, negative and unparseable input show a toast and keep the old goal. The
                // count is never touched here.
                if (newGoal <= 0) {
                    Toast.makeText(WaterReminderActivity.this, "请输入有效目标", Toast.LENGTH_SHORT).show();
                    return;
                }
                goal = newGoal;
                DiaryStore.INSTANCE.putInt(WaterReminderActivity.this, "water_goal", goal);
                updateView();
                Toast.makeText(WaterReminderActivity.this, "目标已更新", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void saveCount() {
        DiaryStore store = DiaryStore.INSTANCE;
        // todayKey() is called again on every save, so the key is worked out at the moment of the
        // tap.
        store.putInt(this, "water_count_" + store.todayKey(), count);
    }

    private void updateView() {
        TextView countView = (TextView) findCachedView(ViewIds.tv_water_count);
        countView.setText(count + " / " + goal + " 杯");

        ProgressBar progress = (ProgressBar) findCachedView(ViewIds.progress_water);
        progress.setMax(goal);
        // Capped at the goal, so the bar stays full past it. With goal 8 and count 10, it shows 8
        // of 8.
        progress.setProgress(Math.min(count, goal));

        TextView tip = (TextView) findCachedView(ViewIds.tv_water_tip);
        // With goal 8, the middle tip needs count >= 4.8. A count of 5 gets it, while 4 gets the
        // last tip and 8 or more gets the first.
        tip.setText(count >= goal ? "太棒了！今日饮水目标已达成 ✨"
                : count >= goal * 0.6 ? "继续保持，身体会感谢你"
                : "每一口水，都在温柔滋养你");
    }
}
