package app.diary;

/** Layouts of the diary screens. */
public final class LayoutIds {
    public static final int activity_sleep = R.layout.activity_sleep;
}
