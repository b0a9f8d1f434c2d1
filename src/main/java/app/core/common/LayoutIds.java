package app.core.common;

import app.diary.R;

/** Layout of the nap screen. */
public final class LayoutIds {
    public static final int activity_nap = R.layout.activity_nap;
}
