/*
 * Shows a small menu screen with a top bar and two buttons that open other screens. The back
 * action closes this screen. The course button opens CourseActivity with "emotion", the one
 * category value for which that screen uses its emotion title and header. The other button opens
 * ReleaseStressActivity with no extra value.
 */
package weather.diary.qt.activity;

import android.view.View;

import app.diary.core.LayoutIds;
import app.diary.core.ViewIds;
import app.diary.DiaryBarKt;

import application.base.common.ad.AdActivity;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import java.util.HashMap;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class EmotionCareActivity extends AdActivity {
    private HashMap viewCache;

    /**
     * Memoizes findViewById by id, creating the map on first use. A null lookup is stored as null
     * and repeated on the next call.
     */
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

    @Override
    protected int getContentViewId() {
        return LayoutIds.activity_emotion_care;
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
                EmotionCareActivity.this.finish();
            }

            @Override
            public Object invoke() {
                goBack();
                return Unit.INSTANCE;
            }
        }
        DiaryBarKt.setupDiaryBar(topBar, "照顾小情绪", new BackAction());
        this.findCachedView(ViewIds.btn_emotion_course).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                EmotionCareActivity.this.startJumpActivity(CourseActivity.class, "emotion");
            }
        });
        this.findCachedView(ViewIds.btn_release_stress).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                EmotionCareActivity.this.startJumpActivity(ReleaseStressActivity.class);
            }
        });
    }
}
