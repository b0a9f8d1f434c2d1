/*
 * Re-exports the view ids of the heal detect, list and report screens from the generated R class.
 * topBar comes first, then the ids are grouped per screen.
 */
package app.diary.base;

import app.diary.R;

/** View ids of the heal screens. */
public final class ViewIds {
    public static final int topBar = R.id.topBar;
    // detect
    public static final int tv_game_hint = R.id.tv_game_hint;
    /**
     * The detect group uses the same tv_game_* and btn_game_* id names as the speed-test group in
     * app.diary.ViewIds.
     */
    public static final int tv_game_result = R.id.tv_game_result;
    public static final int tv_game_score = R.id.tv_game_score;
    public static final int btn_game_main = R.id.btn_game_main;
    public static final int btn_game_again = R.id.btn_game_again;
    // list
    public static final int tv_heal_header = R.id.tv_heal_header;
    public static final int rv_heal = R.id.rv_heal;
    // report
    public static final int tv_report_date = R.id.tv_report_date;
    public static final int tv_card_focus = R.id.tv_card_focus;
    public static final int tv_card_mood = R.id.tv_card_mood;
    public static final int tv_card_water = R.id.tv_card_water;
    public static final int tv_card_emotion = R.id.tv_card_emotion;
    public static final int tv_card_sleep = R.id.tv_card_sleep;
    public static final int tv_report_summary = R.id.tv_report_summary;
}
