/*
 * Marker base for interstitial placements that adds nothing to AdItem.
 */
package com.ly.child.ads;

public abstract class BaseInterstitialAdItem extends AdItem {

    public BaseInterstitialAdItem(AdParam adParam) {
        super(adParam);
    }
}
