/*
 * Re-exports view ids from the generated R class for eight screens: course, focus timer, water
 * reminder, weather note, adjust list, article detail, emotion care and vision test. topBar comes
 * first, then each screen's ids follow in that order, and each constant equals the R.id of the
 * same name. The weather note group alone uses camelCase ids, so its constants differ in style
 * from the snake_case ones.
 */
package app.diary.core;

/** View ids of the diary screens. */
public final class ViewIds {
    public static final int topBar = R.id.topBar;
    // course
    public static final int tv_course_header = R.id.tv_course_header;
    /**
     * The course group holds a header text, the rv_course id, two panel ids, three detail texts
     * and two button ids.
     */
    public static final int rv_course = R.id.rv_course;
    public static final int panel_list = R.id.panel_list;
    public static final int panel_detail = R.id.panel_detail;
    public static final int tv_detail_title = R.id.tv_detail_title;
    public static final int tv_detail_desc = R.id.tv_detail_desc;
    public static final int tv_detail_content = R.id.tv_detail_content;
    public static final int btn_back_list = R.id.btn_back_list;
    public static final int btn_mark_done = R.id.btn_mark_done;
    // focus timer
    public static final int rv_history = R.id.rv_history;
    /**
     * The three chip ids of the focus timer sit beside the start, pause and reset button ids, a
     * countdown text and a hint text.
     */
    public static final int chip_25 = R.id.chip_25;
    public static final int chip_15 = R.id.chip_15;
    public static final int chip_5 = R.id.chip_5;
    public static final int btn_start = R.id.btn_start;
    public static final int btn_pause = R.id.btn_pause;
    public static final int btn_reset = R.id.btn_reset;
    public static final int tv_countdown = R.id.tv_countdown;
    public static final int tv_focus_hint = R.id.tv_focus_hint;
    // water reminder
    public static final int et_goal = R.id.et_goal;
    public static final int btn_add_water = R.id.btn_add_water;
    public static final int btn_sub_water = R.id.btn_sub_water;
    public static final int btn_save_goal = R.id.btn_save_goal;
    public static final int tv_water_count = R.id.tv_water_count;
    public static final int progress_water = R.id.progress_water;
    public static final int tv_water_tip = R.id.tv_water_tip;
    // weather diary note
    public static final int rvHistory = R.id.rvHistory;
    /**
     * Six weather chip ids come before the save button and the note field.
     */
    public static final int chipSunny = R.id.chipSunny;
    public static final int chipCloudy = R.id.chipCloudy;
    public static final int chipOvercast = R.id.chipOvercast;
    public static final int chipRain = R.id.chipRain;
    public static final int chipSnow = R.id.chipSnow;
    public static final int chipWind = R.id.chipWind;
    public static final int saveButton = R.id.saveButton;
    public static final int etNote = R.id.etNote;
    // adjust list
    public static final int tv_heal_header = R.id.tv_heal_header;
    public static final int rv_heal = R.id.rv_heal;
    // article detail
    public static final int tv_article_title = R.id.tv_article_title;
    public static final int tv_article_sub = R.id.tv_article_sub;
    public static final int tv_article_body = R.id.tv_article_body;
    // emotion care
    public static final int btn_emotion_course = R.id.btn_emotion_course;
    public static final int btn_release_stress = R.id.btn_release_stress;
    // vision test
    public static final int tv_vision_hint = R.id.tv_vision_hint;
    public static final int tv_vision_level = R.id.tv_vision_level;
    public static final int tv_vision_ready = R.id.tv_vision_ready;
    public static final int tv_vision_e = R.id.tv_vision_e;
    public static final int tv_vision_result = R.id.tv_vision_result;
    public static final int gl_vision_dirs = R.id.gl_vision_dirs;
    public static final int btn_dir_top = R.id.btn_dir_top;
    public static final int btn_dir_bottom = R.id.btn_dir_bottom;
    public static final int btn_dir_left = R.id.btn_dir_left;
    public static final int btn_dir_right = R.id.btn_dir_right;
    public static final int btn_vision_start = R.id.btn_vision_start;
}
