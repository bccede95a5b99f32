/* Stand-in for the Huawei HMS IAP SDK (billing is not rebuilt): plain, only what the plug-in calls. */
package com.huawei.hms.iap;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

/**
 * The checkout page: 60051 while the product is still owned, 60000 (cancel) for an unpaid
 * purchase, and 0 with the signed purchase data when a test has made this purchase paid.
 */
public class IapCheckoutActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent request = getIntent();
        String productId = request.getStringExtra("productId");
        Intent result = new Intent();
        int returnCode = 60000;
        try {
            for (JSONObject owned : Iap.sOwned.values()) {
                if (owned.getString("productId").equals(productId)) {
                    returnCode = 60051;
                }
            }
            if (returnCode == 60000 && Iap.sPayNext) {
                Iap.sPayNext = false;
                String purchaseToken = UUID.randomUUID().toString();
                JSONObject purchase = new JSONObject()
                        .put("productId", productId)
                        .put("kind", request.getIntExtra("priceType", 0))
                        .put("purchaseState", 0)
                        .put("purchaseToken", purchaseToken)
                        .put("developerPayload", request.getStringExtra("developerPayload"));
                Iap.sOwned.put(purchaseToken, purchase);
                result.putExtra("inAppPurchaseData", purchase.toString())
                        .putExtra("inAppDataSignature", Iap.sign(purchase.toString()));
                returnCode = 0;
            }
        } catch (JSONException e) {
            returnCode = -1;
        }
        setResult(RESULT_OK, result.putExtra("returnCode", returnCode));
        finish();
    }
}
