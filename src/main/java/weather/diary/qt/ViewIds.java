package weather.diary.qt;

import app.diary.R;

/** View ids of the diary screens. */
public final class ViewIds {
    public static final int topBar = R.id.topBar;
    // emotion note
    public static final int rv_history = R.id.rv_history;
    public static final int chip_happy = R.id.chip_happy;
    public static final int chip_calm = R.id.chip_calm;
    public static final int chip_anxious = R.id.chip_anxious;
    public static final int chip_sad = R.id.chip_sad;
    public static final int chip_angry = R.id.chip_angry;
    public static final int chip_grateful = R.id.chip_grateful;
    public static final int btn_save = R.id.btn_save;
    public static final int et_note = R.id.et_note;
}
