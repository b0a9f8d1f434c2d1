package weather.diary.qt;

import app.diary.R;

/** Layouts of the diary screens. */
public final class LayoutIds {
    public static final int activity_emotion_note = R.layout.activity_emotion_note;
}
