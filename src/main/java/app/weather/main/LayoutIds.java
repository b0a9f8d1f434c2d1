/*
 * Re-exports the layout ids of the heal, sound and adjust tab fragments from the generated R
 * class.
 */
package app.weather.main;

import app.diary.R;

/** Layouts of the diary tabs. */
public final class LayoutIds {
    public static final int fragment_heal = R.layout.fragment_heal;
    public static final int fragment_sound = R.layout.fragment_sound;
    public static final int fragment_adjust = R.layout.fragment_adjust;
}
