package application.base.common.ad;

import android.view.ViewGroup;

import ad.sdk.AdSdk;
import application.base.common.base.BaseActivity;

/** A screen with ads: video ads call adCloseCallBack when they close. */
public abstract class AdActivity extends BaseActivity {

    protected void showVideoAd() {
        AdSdk.showVideo(this::adCloseCallBack);
    }

    protected void adCloseCallBack() {
    }

    protected void showSecondPage_TwoBanner(ViewGroup first, ViewGroup second) {
        AdSdk.showBanner(first);
        AdSdk.showBanner(second);
    }
}
