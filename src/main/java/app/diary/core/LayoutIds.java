package app.diary.core;

/** Layouts of the diary screens. */
public final class LayoutIds {
    public static final int activity_course = R.layout.activity_course;
    public static final int activity_focus_timer = R.layout.activity_focus_timer;
    public static final int activity_water_reminder = R.layout.activity_water_reminder;
    public static final int weatherDiaryNote = R.layout.activity_weather_diary_note;
}
