/*
 * Stand-in for the ad SDK, which this build does not bundle: a video ad "closes" at once,
 * banners and feeds show nothing.
 */
package ad.sdk;

import android.view.ViewGroup;

public final class AdSdk {
    private AdSdk() {
    }

    public static void showVideo(Runnable onClose) {
        onClose.run();
    }

    public static void showBanner(ViewGroup container) {
        if (container != null) {
            container.removeAllViews();
        }
    }
}
