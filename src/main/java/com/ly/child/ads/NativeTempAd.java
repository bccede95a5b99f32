/*
 * Contract for a native ad that supplies a view and is told of exposure, clicks and destroy.
 */
package com.ly.child.ads;

import android.view.View;

public interface NativeTempAd {

    View getAdView();

    void onExposured(View view);

    void onClicked(View view);

    void destroy();
}
