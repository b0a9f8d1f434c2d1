/*
 * Holds two fixed integer item ids as compile-time constants for other code to reference.
 */
package app.resource;

public final class ExtraIds {
    public static final int firstItemId = 2131820776;
    public static final int secondItemId = 2131820778;
}
