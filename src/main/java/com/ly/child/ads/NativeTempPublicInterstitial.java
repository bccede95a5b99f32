/*
 * show builds a new overlay on each call and reports the outcome to the listener, while destroy
 * tears down both the dialog and the wrapped ad. setAdListener must be called before show, because
 * every outcome goes to the listener without a null check.
 */
package com.ly.child.ads;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Shows a native ad's view centred in a full-screen dialog with a close control.
 */
public class NativeTempPublicInterstitial {

    private final NativeTempAd mNativeTempAd;
    private NativeTempPublicInterstitialListener mAdListener;
    private Dialog mDialog;

    NativeTempPublicInterstitial(NativeTempAd nativeTempAd) {
        mNativeTempAd = nativeTempAd;
    }

    public void setAdListener(NativeTempPublicInterstitialListener adListener) {
        mAdListener = adListener;
    }

    public void show(Activity activity) {
        View adView = mNativeTempAd.getAdView();
        // With no view to place, or with an Activity that is already finishing, show ends with
        // code 3003 and creates no dialog.
        if (adView == null || activity.isFinishing()) {
            mAdListener.onShowFailed(new AdError(3003, "no ad"));
            return;
        }
        FrameLayout layout = new FrameLayout(activity);
        // ARGB colour: alpha 0x99 is 153 of 255, which gives a roughly 60% opaque black backdrop
        // behind the ad.
        layout.setBackgroundColor(0x99000000);
        ViewGroup.LayoutParams params = adView.getLayoutParams();
        FrameLayout.LayoutParams layoutParams = params == null
                ? new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                : new FrameLayout.LayoutParams(params);
        layoutParams.gravity = Gravity.CENTER;
        layout.addView(adView, layoutParams);

        TextView closeView = new TextView(activity);
        closeView.setText("关闭");
        closeView.setTextColor(Color.WHITE);
        closeView.setPadding(24, 24, 24, 24);
        // Added after the ad view, so a FrameLayout draws it on top of the ad, in the top-right
        // corner.
        layout.addView(closeView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));

        mDialog = new Dialog(activity, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        mDialog.setContentView(layout);
        // onClosed comes only from cancel. The close view triggers cancel, and so does the back
        // key on a cancelable dialog; the dismiss in destroy does not fire it.
        mDialog.setOnCancelListener(dialog -> mAdListener.onClosed());
        closeView.setOnClickListener(v -> mDialog.cancel());
        mDialog.show();
        // Success is reported only after mDialog.show has returned.
        mAdListener.onShowSuccess();
    }

    public void destroy() {
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }
        mNativeTempAd.destroy();
    }
}
