/*
 * Gives the two diary screen layouts package-local int constants, each equal to its R.layout
 * field.
 */
package weather.diary.qt;

import app.diary.R;

/** Layouts of the diary screens. */
public final class LayoutIds {
    public static final int activity_emotion_note = R.layout.activity_emotion_note;
    public static final int activity_hand_eye_test = R.layout.activity_hand_eye_test;
}
