/*
 * Holds a single fixed theme attribute id as a compile-time constant.
 */
package app.resource;

public final class ThemeAttrIds {
    public static final int themeAttr = 2130772082;
}
