/* Stand-in for the Huawei ads SDK (ad services are not rebuilt): plain, only what the plug-in calls. */
package com.huawei.openalliance.ad.inter.listeners;

public interface InterstitialAdListener {

    void onAdLoaded();

    void onAdFailed(int errorCode);

    void onAdOpened();

    void onAdImpression();

    void onAdClicked();

    void onAdLeave();

    void onAdClosed();
}
