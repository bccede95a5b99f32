/* Stand-in for the Huawei ads SDK (ad services are not rebuilt): plain, only what the plug-in calls. */
package com.huawei.openalliance.ad.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.openalliance.ad.inter.HiAd;
import com.huawei.openalliance.ad.inter.data.BannerSize;
import com.huawei.openalliance.ad.inter.listeners.BannerAdListener;

/**
 * Shows plain content for a loaded ad, with a close control that closes the ad.
 */
public class PPSBannerView extends LinearLayout {

    private BannerAdListener mAdListener;
    private String mAdId;

    public PPSBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdListener(BannerAdListener adListener) {
        mAdListener = adListener;
    }

    public void setAdId(String adId) {
        mAdId = adId;
    }

    /**
     * This stub ignores the size and refresh interval; the Huawei banner view applies both.
     */
    public void setBannerSize(BannerSize bannerSize) {
    }

    public void setBannerRefresh(long seconds) {
    }

    public void loadAd() {
        if (!HiAd.hasAd(mAdId)) {
            mAdListener.onAdFailedToLoad(HiAd.NO_AD);
            return;
        }
        removeAllViews();
        setBackgroundColor(Color.WHITE);
        TextView adView = new TextView(getContext());
        adView.setText("Ad " + mAdId);
        adView.setTextColor(Color.BLACK);
        TextView closeView = new TextView(getContext());
        closeView.setText("关闭");
        closeView.setTextColor(Color.BLACK);
        closeView.setOnClickListener(v -> mAdListener.onAdClosed());
        addView(adView);
        addView(closeView);
        mAdListener.onAdLoaded();
    }
}
