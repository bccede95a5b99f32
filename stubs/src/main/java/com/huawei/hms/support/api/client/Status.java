/* Stand-in for the Huawei HMS SDK (not served): plain, only what the plug-in calls. */
package com.huawei.hms.support.api.client;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;

/**
 * A status code and message; the resolution, when there is one, is the Activity that resolves it.
 */
public class Status {

    private final int mStatusCode;
    private final String mErrorString;
    private final Intent mResolution;

    public Status(int statusCode, String errorString, Intent resolution) {
        mStatusCode = statusCode;
        mErrorString = errorString;
        mResolution = resolution;
    }

    public int getStatusCode() {
        return mStatusCode;
    }

    public String getErrorString() {
        return mErrorString;
    }

    public boolean hasResolution() {
        return mResolution != null;
    }

    public void startResolutionForResult(Activity activity, int requestCode) throws IntentSender.SendIntentException {
        activity.startActivityForResult(mResolution, requestCode);
    }
}
