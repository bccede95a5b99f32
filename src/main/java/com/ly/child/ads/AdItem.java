/*
 * Base for one ad placement. Subclasses implement load, show and destroy and report each event
 * through the on* methods. Those methods pass this item to a single listener shared by every
 * AdItem, so the receiver tells placements apart by getAdPlacementId. setAdListener must be called
 * before any item reports, because the forwarders call the listener without a null check.
 */
package com.ly.child.ads;

import android.app.Activity;

public abstract class AdItem {

    public interface AdListener {
        void onLoadSuccess(AdItem adItem);

        void onLoadFail(AdItem adItem, AdError adError);

        void onShowSuccess(AdItem adItem);

        void onShowFailed(AdItem adItem, AdError adError);

        void onClosed(AdItem adItem);

        void onClicked(AdItem adItem);
    }

    /**
     * The field is static, so setting it replaces the receiver for all items, including ones
     * already created.
     */
    private static AdListener sAdListener;

    private final AdParam mAdParam;

    public AdItem(AdParam adParam) {
        mAdParam = adParam;
    }

    public static void setAdListener(AdListener adListener) {
        sAdListener = adListener;
    }

    public AdParam getAdParam() {
        return mAdParam;
    }

    public String getAdPlacementId() {
        return mAdParam.getPlacementId();
    }

    public abstract void load(Activity activity);

    public abstract void show(Activity activity);

    public abstract void destroy();

    public void onLoadSuccess() {
        sAdListener.onLoadSuccess(this);
    }

    public void onLoadFail(AdError adError) {
        sAdListener.onLoadFail(this, adError);
    }

    public void onShowSuccess() {
        sAdListener.onShowSuccess(this);
    }

    public void onShowFailed(AdError adError) {
        sAdListener.onShowFailed(this, adError);
    }

    public void onClosed() {
        sAdListener.onClosed(this);
    }

    public void onClicked() {
        sAdListener.onClicked(this);
    }
}
