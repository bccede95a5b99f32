/* Stand-in for the Huawei HMS account SDK (sign-in is not rebuilt): plain, only what the plug-in calls. */
package com.huawei.hms.support.hwid.result;

import com.huawei.hms.support.api.client.Status;

import org.json.JSONException;
import org.json.JSONObject;

public class HuaweiIdAuthResult {

    private Status mStatus;
    private AuthHuaweiId mHuaweiId;

    public HuaweiIdAuthResult fromJson(String json) throws JSONException {
        JSONObject result = new JSONObject(json);
        mStatus = new Status(result.getJSONObject("status").getInt("statusCode"), "", null);
        JSONObject huaweiId = result.optJSONObject("huaweiId");
        mHuaweiId = huaweiId == null ? null : new AuthHuaweiId(huaweiId);
        return this;
    }

    public Status getStatus() {
        return mStatus;
    }

    public AuthHuaweiId getHuaweiId() {
        return mHuaweiId;
    }
}
