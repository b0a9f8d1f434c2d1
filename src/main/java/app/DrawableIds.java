package app;

import huaji.dddd.gcaiskdqe.R;

/** Cover drawables of the adjust lists (rows alternate between them). */
public final class DrawableIds {
    public static final int evenIcon = R.drawable.diary_cover_even;
    public static final int oddIcon = R.drawable.diary_cover_odd;
}
