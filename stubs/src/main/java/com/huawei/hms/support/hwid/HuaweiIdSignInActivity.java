/* Stand-in for the Huawei HMS account SDK (sign-in is not rebuilt): plain, only what the plug-in calls. */
package com.huawei.hms.support.hwid;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The sign-in page: it signs the stand-in account in at once, or answers a cancel when a test has
 * said that the user cancels.
 */
public class HuaweiIdSignInActivity extends Activity {

    public static final int STATUS_CANCELLED = 2012;

    public static boolean sUserCancels;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            JSONObject result = new JSONObject()
                    .put("status", new JSONObject().put("statusCode", sUserCancels ? STATUS_CANCELLED : 0));
            if (!sUserCancels) {
                result.put("huaweiId", new JSONObject().put("openId", "stand-in-open-id").put("displayName", "Stand-in Player"));
            }
            setResult(sUserCancels ? RESULT_CANCELED : RESULT_OK, new Intent().putExtra("HUAWEIID_SIGNIN_RESULT", result.toString()));
        } catch (JSONException e) {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
