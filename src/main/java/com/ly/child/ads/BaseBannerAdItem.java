/*
 * Banner base that attaches the ad view to the Activity's content frame, pinned bottom-centre, and
 * keeps a reference so the view can be taken off again.
 */
package com.ly.child.ads;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public abstract class BaseBannerAdItem extends AdItem {

    private View mBannerAdView;

    public BaseBannerAdItem(AdParam adParam) {
        super(adParam);
    }

    protected void showBannerAdView(Activity activity, View view) {
        // Detaches any banner this item showed before, so one item shows at most one banner at a
        // time.
        removeBannerAdView();
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // Copying the view's own params keeps its width and height; a view without params is
        // wrapped to its content.
        FrameLayout.LayoutParams layoutParams = params == null
                ? new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                : new FrameLayout.LayoutParams(params);
        layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        ViewGroup content = activity.findViewById(android.R.id.content);
        content.addView(view, layoutParams);
        mBannerAdView = view;
    }

    protected void removeBannerAdView() {
        if (mBannerAdView != null && mBannerAdView.getParent() != null) {
            ((ViewGroup) mBannerAdView.getParent()).removeView(mBannerAdView);
        }
        mBannerAdView = null;
    }
}
