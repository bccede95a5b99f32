/*
 * Factory for NativeTempPublicInterstitial, whose constructor is package-private; it wraps the
 * given native ad so that it can be shown as a dialog.
 */
package com.ly.child.ads;

import android.app.Activity;

public class NativeAdUtil {

    public static NativeTempPublicInterstitial createNativeTempPublicInterstitial(Activity activity, AdParam adParam, NativeTempAd nativeTempAd) {
        return new NativeTempPublicInterstitial(nativeTempAd);
    }
}
