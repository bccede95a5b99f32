/*
 * Adapts a Huawei interstitial ad to the base item contract, with all network work done in show.
 * load reports success at once. show creates the InterstitialAd, attaches a listener and calls
 * loadAd, then displays the ad from onAdLoaded. onAdOpened reports show success. onAdClosed and
 * onAdFailed end the item, and an SDK failure is reported as a show failure because the request
 * only starts when show is called.
 */
package com.ly.plugins.aa.huawei;

import android.app.Activity;
import android.util.Log;

import com.huawei.openalliance.ad.inter.InterstitialAd;
import com.huawei.openalliance.ad.inter.listeners.InterstitialAdListener;
import com.ly.child.ads.AdError;
import com.ly.child.ads.AdParam;
import com.ly.child.ads.BaseInterstitialAdItem;

public class InterstitialAdItem extends BaseInterstitialAdItem {

    public static final String TAG = "HuaweiAdsTag";
    private InterstitialAd mInterstitialAd;

    public InterstitialAdItem(AdParam adParam) {
        super(adParam);
    }

    /**
     * Reports success without contacting the SDK, so callers see a ready item before any request
     * exists.
     */
    public void load(Activity activity) {
        onLoadSuccess();
    }

    public void show(Activity activity) {
        // A new InterstitialAd is made on each show call and bound to the showing activity. The
        // listener reads this field to check readiness.
        mInterstitialAd = new InterstitialAd(activity);
        // 设置广告id
        mInterstitialAd.setAdId(getAdPlacementId());
        mInterstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onAdLoaded() {
                //广告加载成功回调
                Log.d(TAG, "InterstitialAd onAdLoaded");
                // The real SDK load result is reported here. The ad is shown only if isLoaded
                // confirms it; otherwise a 3003 "no ad" show failure is reported.
                onLoadSuccess();
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                } else {
                    // 暂无适量广告
                    onShowFailed(new AdError(3003, "no ad"));
                    destroy();
                }
            }

            @Override
            public void onAdClicked() {
                Log.d(TAG, "InterstitialAd onAdClicked");
                onClicked();
            }

            @Override
            public void onAdImpression() {
                Log.d(TAG, "InterstitialAd onAdImpression");
            }

            @Override
            public void onAdClosed() {
                // 关闭广告回调。
                Log.d(TAG, "InterstitialAd onAdClosed");
                destroy();
                onClosed();
            }

            @Override
            public void onAdFailed(int errorCode) {
                //广告加载失败回调
                Log.d(TAG, "InterstitialAd onAdFailed, errorCode: " + errorCode);
                // Uses code 3001 with the SDK code attached, the same shape as the banner and
                // native request failures, but it goes through onShowFailed because it happens
                // during show.
                AdError adError = new AdError(3001);
                adError.setSdkCode(errorCode);
                destroy();
                onShowFailed(adError);
            }

            @Override
            public void onAdLeave() {
                // 离开广告回调
                Log.d(TAG, "InterstitialAd onAdLeave");
            }

            @Override
            public void onAdOpened() {
                //打开广告回调
                Log.d(TAG, "InterstitialAd onAdOpened");
                onShowSuccess();
            }
        });
        /*
         * 调用loadAd方法，加载插屏广告。
         */
        mInterstitialAd.loadAd();
    }

    @Override
    public void destroy() {

    }
}
