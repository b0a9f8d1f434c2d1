/*
 * Reads and writes one boolean in the private preferences file "personal_ad", going through the
 * Application each time, so calls need App to have been created. apply writes to disk in the
 * background, but the new value can be read at once.
 */
package he.chu.yang.config;

import android.content.Context;
import android.content.SharedPreferences;

import he.chu.yang.App;

/**
 * 个性化广告开关，保存在应用的偏好设置中，默认开启
 */
public final class PersonalAdConfig {
    private static final String PREFS = "personal_ad";
    private static final String KEY_ENABLED = "enabled";

    private PersonalAdConfig() {
    }

    private static SharedPreferences prefs() {
        return App.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static boolean isPersonalAdEnabled() {
        return prefs().getBoolean(KEY_ENABLED, true);
    }

    public static void setPersonalAdEnabled(boolean enabled) {
        prefs().edit().putBoolean(KEY_ENABLED, enabled).apply();
    }
}
