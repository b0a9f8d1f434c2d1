package app.diary;

/** Layouts of the diary screens. */
public final class LayoutIds {
    public static final int activity_sleep = R.layout.activity_sleep;
    public static final int activity_speed_test = R.layout.activity_speed_test;
}
