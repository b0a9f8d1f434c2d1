/*
 * Static helpers for screen chrome. One styles a group of text chips so only the chosen one reads
 * as selected. The other prepares a QMUI top bar with a transparent background, a colored title
 * and a back button that calls the caller's callback.
 */
package app.diary;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.qmuiteam.qmui.qqface.QMUIQQFaceView;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class DiaryBarKt {
    public static final void selectChip(TextView selected, List<? extends TextView> chips) {
        Intrinsics.checkNotNullParameter(selected, "selected");
        Intrinsics.checkNotNullParameter(chips, "chips");

        for (TextView t : chips) {
            // This is a reference comparison, so only the very instance passed as selected is
            // marked; if that instance is not in the list, every chip ends up unselected.
            boolean isSelected = t == selected;
            t.setSelected(isSelected);
            // The selected chip's text is white.
            t.setTextColor(isSelected ? Color.WHITE : Color.parseColor("#2D2650"));
        }

    }

    public static final void setupDiaryBar(QMUITopBarLayout topBar, String title, Function0<Unit> onBack) {

        Intrinsics.checkNotNullParameter(topBar, "topBar");
        Intrinsics.checkNotNullParameter(title, "title");
        Intrinsics.checkNotNullParameter(onBack, "onBack");
        topBar.setBackgroundColor(Color.TRANSPARENT);
        QMUIQQFaceView titleView = topBar.setTitle(title);
        // The views returned by setTitle and addLeftBackImageButton are null-checked, so a missing
        // view skips its styling or handler instead of failing.
        if (titleView != null) {
            titleView.setTextColor(Color.parseColor("#2D2650"));
        }

        ImageButton backButton = topBar.addLeftBackImageButton();
        if (backButton != null) {
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    onBack.invoke();
                }
            });
        }

    }
}
