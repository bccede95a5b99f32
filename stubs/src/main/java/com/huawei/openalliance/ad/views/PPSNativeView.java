/* Stand-in for the Huawei ads SDK (ad services are not rebuilt): plain, only what the plug-in calls. */
package com.huawei.openalliance.ad.views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.huawei.openalliance.ad.inter.data.INativeAd;

import java.util.List;

/**
 * Keeps the ad it shows; the download button applies only to an ad with an app to download.
 */
public class PPSNativeView extends LinearLayout {

    private INativeAd mNativeAd;
    private int mClickCount;

    public PPSNativeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void register(INativeAd nativeAd) {
        mNativeAd = nativeAd;
    }

    public boolean register(AppDownloadButton appDownloadButton) {
        return mNativeAd != null && mNativeAd.getAppInfo() != null;
    }

    public void register(INativeAd nativeAd, List<View> clickViews, NativeVideoView videoView) {
        mNativeAd = nativeAd;
        for (View clickView : clickViews) {
            clickView.setOnClickListener(v -> Log.d("PPSNativeView", "click " + ++mClickCount + ": " + mNativeAd.getTitle()));
        }
    }
}
