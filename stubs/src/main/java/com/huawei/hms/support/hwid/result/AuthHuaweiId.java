/* Stand-in for the Huawei HMS account SDK (sign-in is not rebuilt): plain, only what the plug-in calls. */
package com.huawei.hms.support.hwid.result;

import org.json.JSONObject;

public class AuthHuaweiId {

    private final String mOpenId;
    private final String mDisplayName;

    AuthHuaweiId(JSONObject json) {
        mOpenId = json.optString("openId");
        mDisplayName = json.optString("displayName");
    }

    public String getOpenId() {
        return mOpenId;
    }

    public String getDisplayName() {
        return mDisplayName;
    }
}
