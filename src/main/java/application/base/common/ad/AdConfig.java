package application.base.common.ad;

/** Ad codes of the app; none are configured, so each answers "". */
public final class AdConfig {
    private AdConfig() {
    }

    /** Also read as the usage limit ("times"); callers fall back to 20 when it is empty. */
    public static String getBannerCodeId_600x150() {
        return "";
    }
}
