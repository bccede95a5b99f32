/*
 * Receives the outcome of one NativeTempPublicInterstitial.show call and the later close.
 */
package com.ly.child.ads;

public interface NativeTempPublicInterstitialListener {

    void onShowSuccess();

    void onShowFailed(AdError adError);

    void onClosed();
}
