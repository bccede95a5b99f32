/* Stand-in for the Huawei HMS SDK (not served): plain, only what the plug-in calls. */
package com.huawei.hmf.tasks;

public interface OnFailureListener {
    void onFailure(Exception e);
}
