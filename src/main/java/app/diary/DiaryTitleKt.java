/*
 * Replaces a QMUI top bar's centre with an inflated two-line title. The second overload fills in
 * fixed default colors for whichever color arguments its mask marks as omitted.
 */
package app.diary;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import kotlin.jvm.internal.Intrinsics;

import app.LayoutIds;
import app.ViewIds;

/** 设置 QMUITopBar 的居中标题：大标题 + 副标题 */
public final class DiaryTitleKt {

    public static final void setDiaryTitle(QMUITopBarLayout topBar,
                                           String title,
                                           String subtitle,
                                           String titleColor,
                                           String subtitleColor) {
        Intrinsics.checkNotNullParameter(topBar, "topBar");
        Intrinsics.checkNotNullParameter(title, "title");
        Intrinsics.checkNotNullParameter(subtitle, "subtitle");
        Intrinsics.checkNotNullParameter(titleColor, "titleColor");
        Intrinsics.checkNotNullParameter(subtitleColor, "subtitleColor");

        // The layout is inflated with no parent, so its root layout params are not applied; that
        // is why explicit params, full width and content height, are set just below.
        android.view.View view = LayoutInflater.from(topBar.getContext())
                .inflate(LayoutIds.diaryTitleLayout, null);
        Intrinsics.checkNotNullExpressionValue(view, "view");
        view.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT));

        TextView titleText = view.findViewById(ViewIds.titleText);
        titleText.setText(title);
        // parseColor accepts forms such as #RRGGBB and throws IllegalArgumentException for an
        // unknown string, so a bad color argument fails here.
        titleText.setTextColor(Color.parseColor(titleColor));

        TextView subtitleText = view.findViewById(ViewIds.subtitleText);
        subtitleText.setText(subtitle);
        subtitleText.setTextColor(Color.parseColor(subtitleColor));

        topBar.setCenterView(view);
    }

    public static void setDiaryTitle(QMUITopBarLayout topBar, String title, String subtitle,
                                     String titleColor, String subtitleColor, int mask, Object marker) {
        // Mask bit 4 stands for titleColor and bit 8 for subtitleColor, so mask 12 uses both
        // defaults and mask 4 only the title default. Title and subtitle have no defaults and pass
        // through unchanged.
        titleColor = (mask & 4) != 0 ? "#1A1A1A" : titleColor;
        subtitleColor = (mask & 8) != 0 ? "#9A9A9A" : subtitleColor;
        setDiaryTitle(topBar, title, subtitle, titleColor, subtitleColor);
    }
}
