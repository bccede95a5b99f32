/* Stand-in for the Huawei ads SDK (ad services are not rebuilt): plain, only what the plug-in calls. */
package com.huawei.openalliance.ad.inter.listeners;

public interface BannerAdListener {

    void onAdLoaded();

    void onAdFailedToLoad(int errorCode);

    void onAdClosed();
}
