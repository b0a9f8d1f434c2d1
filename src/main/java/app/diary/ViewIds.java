/*
 * Re-exports view ids of the sleep and speed-test screens from the generated R class. topBar comes
 * first, then each screen's ids follow under its own heading. Each constant simply equals the R.id
 * of the same name.
 */
package app.diary;

/** View ids of the diary screens. */
public final class ViewIds {
    public static final int topBar = R.id.topBar;
    // sleep
    public static final int tv_sleep_tip = R.id.tv_sleep_tip;
    public static final int chip_a = R.id.chip_a;
    public static final int chip_b = R.id.chip_b;
    public static final int chip_c = R.id.chip_c;
    public static final int tv_guide = R.id.tv_guide;
    public static final int btn_start = R.id.btn_start;
    public static final int tv_countdown = R.id.tv_countdown;
    // speed test
    public static final int tv_game_hint = R.id.tv_game_hint;
    public static final int tv_game_score = R.id.tv_game_score;
    public static final int tv_game_result = R.id.tv_game_result;
    public static final int btn_game_main = R.id.btn_game_main;
    public static final int btn_game_again = R.id.btn_game_again;
}
