/* Stand-in for the Huawei HMS SDK (not served): plain, only what the plug-in calls. */
package com.huawei.hms.common;

import com.huawei.hms.support.api.client.Status;

public class ApiException extends Exception {

    private final Status mStatus;

    public ApiException(Status status) {
        super(status.getErrorString());
        mStatus = status;
    }

    public Status getStatus() {
        return mStatus;
    }

    public int getStatusCode() {
        return mStatus.getStatusCode();
    }
}
