/* Stand-in for the Huawei ads SDK (ad services are not rebuilt): plain, only what the plug-in calls. */
package com.huawei.openalliance.ad.inter;

import android.app.Dialog;
import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.openalliance.ad.inter.listeners.InterstitialAdListener;

/**
 * show() opens a plain dialog: a tap on the ad is a click, the close control or back closes it.
 */
public class InterstitialAd {

    private final Context mContext;
    private String mAdId;
    private InterstitialAdListener mListener;
    private boolean mLoaded;

    public InterstitialAd(Context context) {
        mContext = context;
    }

    public void setAdId(String adId) {
        mAdId = adId;
    }

    public void setAdListener(InterstitialAdListener listener) {
        mListener = listener;
    }

    /**
     * Here the listener hears during loadAd; the Huawei ads SDK loads over the network and answers
     * later.
     */
    public void loadAd() {
        mLoaded = HiAd.hasAd(mAdId);
        if (mLoaded) {
            mListener.onAdLoaded();
        } else {
            mListener.onAdFailed(HiAd.NO_AD);
        }
    }

    public boolean isLoaded() {
        return mLoaded;
    }

    public void show() {
        Dialog dialog = new Dialog(mContext);
        LinearLayout layout = new LinearLayout(mContext);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView adView = new TextView(mContext);
        adView.setText("Ad " + mAdId);
        adView.setOnClickListener(v -> mListener.onAdClicked());
        TextView closeView = new TextView(mContext);
        closeView.setText("关闭");
        closeView.setOnClickListener(v -> dialog.dismiss());
        layout.addView(adView);
        layout.addView(closeView);
        dialog.setContentView(layout);
        dialog.setOnDismissListener(d -> mListener.onAdClosed());
        dialog.show();
        mListener.onAdOpened();
        mListener.onAdImpression();
    }
}
