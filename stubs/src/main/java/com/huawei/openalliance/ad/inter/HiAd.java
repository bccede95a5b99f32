/* Stand-in for the Huawei ads SDK (ad services are not rebuilt): plain, only what the plug-in calls. */
package com.huawei.openalliance.ad.inter;

import android.content.Context;

import com.huawei.openalliance.ad.inter.data.INativeAd;

import java.util.HashMap;
import java.util.Map;

/**
 * Also the stand-in ad network: a caller makes ads available by ad id with putAd (a banner or
 * interstitial id needs no ad object). An id that is unknown or empty fails with NO_AD.
 */
public class HiAd {

    public static final int NO_AD = 204;

    private static final Map<String, INativeAd> sAds = new HashMap<>();
    private static HiAd sInstance;

    private boolean mUserInfoEnabled;

    public static HiAd getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new HiAd();
        }
        return sInstance;
    }

    public void enableUserInfo(boolean enable) {
        mUserInfoEnabled = enable;
    }

    public static void putAd(String adId, INativeAd nativeAd) {
        sAds.put(adId, nativeAd);
    }

    public static boolean hasAd(String adId) {
        return adId != null && !adId.isEmpty() && sAds.containsKey(adId);
    }

    public static INativeAd getAd(String adId) {
        return sAds.get(adId);
    }
}
