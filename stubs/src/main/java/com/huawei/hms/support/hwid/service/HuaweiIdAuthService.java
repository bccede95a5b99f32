/* Stand-in for the Huawei HMS account SDK (sign-in is not rebuilt): plain, only what the plug-in calls. */
package com.huawei.hms.support.hwid.service;

import android.app.Activity;
import android.content.Intent;

import com.huawei.hms.support.hwid.HuaweiIdSignInActivity;

public class HuaweiIdAuthService {

    private final Activity mActivity;

    public HuaweiIdAuthService(Activity activity) {
        mActivity = activity;
    }

    public Intent getSignInIntent() {
        return new Intent(mActivity, HuaweiIdSignInActivity.class);
    }
}
