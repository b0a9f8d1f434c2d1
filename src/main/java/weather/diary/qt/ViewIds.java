/*
 * Copies view ids from R into constants so code in this package can use them without importing R;
 * each constant holds the same int as its R.id field. topBar is shared by both screens, and the
 * others are grouped under their screen.
 */
package weather.diary.qt;

import app.diary.R;

/** View ids of the diary screens. */
public final class ViewIds {
    public static final int topBar = R.id.topBar;
    // emotion note
    public static final int rv_history = R.id.rv_history;
    /**
     * Six chip ids follow, one per mood named in the id; each is a separate view id, not a group.
     */
    public static final int chip_happy = R.id.chip_happy;
    public static final int chip_calm = R.id.chip_calm;
    public static final int chip_anxious = R.id.chip_anxious;
    public static final int chip_sad = R.id.chip_sad;
    public static final int chip_angry = R.id.chip_angry;
    public static final int chip_grateful = R.id.chip_grateful;
    public static final int btn_save = R.id.btn_save;
    public static final int et_note = R.id.et_note;
    // hand-eye test
    public static final int tv_game_hint = R.id.tv_game_hint;
    public static final int tv_game_score = R.id.tv_game_score;
    public static final int tv_game_result = R.id.tv_game_result;
    public static final int btn_game_main = R.id.btn_game_main;
    public static final int btn_game_again = R.id.btn_game_again;
    public static final int stage = R.id.stage;
    public static final int tv_game_target = R.id.tv_game_target;
}
