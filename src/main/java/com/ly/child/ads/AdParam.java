/*
 * Immutable carrier of the placement id that an AdItem is built with.
 */
package com.ly.child.ads;

public class AdParam {

    private final String mPlacementId;

    public AdParam(String placementId) {
        mPlacementId = placementId;
    }

    public String getPlacementId() {
        return mPlacementId;
    }
}
