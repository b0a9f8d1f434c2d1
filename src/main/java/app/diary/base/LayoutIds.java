/*
 * Re-exports the layout ids of the heal detect, list and report screens from the generated R
 * class.
 */
package app.diary.base;

import app.diary.R;

/** Layouts of the heal screens. */
public final class LayoutIds {
    public static final int activity_heal_detect = R.layout.activity_heal_detect;
    public static final int activity_heal_list = R.layout.activity_heal_list;
    public static final int activity_heal_report = R.layout.activity_heal_report;
}
