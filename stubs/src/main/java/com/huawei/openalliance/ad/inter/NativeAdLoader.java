/* Stand-in for the Huawei ads SDK (ad services are not rebuilt): plain, only what the plug-in calls. */
package com.huawei.openalliance.ad.inter;

import android.content.Context;

import com.huawei.openalliance.ad.inter.data.INativeAd;
import com.huawei.openalliance.ad.inter.listeners.NativeAdListener;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NativeAdLoader {

    private final String[] mAdIds;
    private NativeAdListener mListener;

    public NativeAdLoader(Context context, String[] adIds) {
        mAdIds = adIds;
    }

    public void setListener(NativeAdListener listener) {
        mListener = listener;
    }

    public void loadAds(int count, boolean testMode) {
        Map<String, List<INativeAd>> adMap = new HashMap<>();
        for (String adId : mAdIds) {
            if (!HiAd.hasAd(adId) || HiAd.getAd(adId) == null) {
                mListener.onAdFailed(HiAd.NO_AD);
                return;
            }
            adMap.put(adId, Collections.singletonList(HiAd.getAd(adId)));
        }
        mListener.onAdsLoaded(adMap);
    }
}
