/*
 * Re-exports view ids of the three diary tab fragments from the generated R class. topBar,
 * fl_feed_ad and iv_banner come first, outside any tab group, then each tab's ids follow under its
 * own heading. Each constant equals the R.id of the same name.
 */
package app.weather.main;

import app.diary.R;

/** View ids of the diary tabs. */
public final class ViewIds {
    public static final int topBar = R.id.topBar;
    public static final int fl_feed_ad = R.id.fl_feed_ad;
    public static final int iv_banner = R.id.iv_banner;
    // heal tab
    public static final int iv_photograph = R.id.iv_photograph;
    public static final int iv_flower_view = R.id.iv_flower_view;
    public static final int iv_flower_grow = R.id.iv_flower_grow;
    public static final int iv_heal_tips = R.id.iv_heal_tips;
    public static final int iv_heal_consult = R.id.iv_heal_consult;
    public static final int iv_weather = R.id.iv_weather;
    public static final int iv_sleep = R.id.iv_sleep;
    public static final int iv_heal_report = R.id.iv_heal_report;
    public static final int iv_heal_detect = R.id.iv_heal_detect;
    public static final int iv_nap = R.id.iv_nap;
    // sound tab
    public static final int iv_focus_timer = R.id.iv_focus_timer;
    public static final int iv_todo_list = R.id.iv_todo_list;
    public static final int iv_water_reminder = R.id.iv_water_reminder;
    public static final int iv_sport_record = R.id.iv_sport_record;
    public static final int iv_emotion_note = R.id.iv_emotion_note;
    public static final int iv_weather_note = R.id.iv_weather_note;
    public static final int iv_mood_quick = R.id.iv_mood_quick;
    public static final int iv_course_decompress = R.id.iv_course_decompress;
    public static final int iv_course_emotion = R.id.iv_course_emotion;
    // adjust
    public static final int iv_reaction_test = R.id.iv_reaction_test;
    public static final int iv_speed_test = R.id.iv_speed_test;
    public static final int iv_hand_eye_test = R.id.iv_hand_eye_test;
    public static final int iv_vision_test = R.id.iv_vision_test;
    public static final int iv_quiz_fight = R.id.iv_quiz_fight;
    public static final int rv_emotion = R.id.rv_emotion;
    public static final int rv_password = R.id.rv_password;
}
