/*
 * Re-exports the layout ids of eight diary screens from the generated R class. There is one
 * constant per layout; weatherDiaryNote is the only name that differs from its layout, which is
 * activity_weather_diary_note.
 */
package app.diary.core;

/** Layouts of the diary screens. */
public final class LayoutIds {
    public static final int activity_course = R.layout.activity_course;
    public static final int activity_focus_timer = R.layout.activity_focus_timer;
    public static final int activity_water_reminder = R.layout.activity_water_reminder;
    public static final int weatherDiaryNote = R.layout.activity_weather_diary_note;
    public static final int activity_adjust_list = R.layout.activity_adjust_list;
    public static final int activity_article_detail = R.layout.activity_article_detail;
    public static final int activity_emotion_care = R.layout.activity_emotion_care;
    public static final int activity_vision_test = R.layout.activity_vision_test;
}
