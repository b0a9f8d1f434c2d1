package app.resource;

import baidu.translate.zero.R;

/** Drawable ids of the module. */
public final class DrawableIds {
    public static final int ic_flash_on = R.drawable.ic_flash_on;
    public static final int ic_flash_off = R.drawable.ic_flash_off;
}
