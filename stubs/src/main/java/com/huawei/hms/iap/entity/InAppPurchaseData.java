/* Stand-in for the Huawei HMS IAP SDK (billing is not rebuilt): plain, only what the plug-in calls. */
package com.huawei.hms.iap.entity;

import org.json.JSONException;
import org.json.JSONObject;

public class InAppPurchaseData {

    private final JSONObject mJson;

    public InAppPurchaseData(String json) throws JSONException {
        mJson = new JSONObject(json);
    }

    public int getPurchaseState() {
        return mJson.optInt("purchaseState", -1);
    }

    public String getPurchaseToken() {
        return mJson.optString("purchaseToken");
    }
}
