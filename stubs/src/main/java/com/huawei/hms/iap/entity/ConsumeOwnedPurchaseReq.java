/* Stand-in for the Huawei HMS IAP SDK (billing is not rebuilt): plain, only what the plug-in calls. */
package com.huawei.hms.iap.entity;

public class ConsumeOwnedPurchaseReq {

    private String mPurchaseToken;

    public String getPurchaseToken() {
        return mPurchaseToken;
    }

    public void setPurchaseToken(String purchaseToken) {
        mPurchaseToken = purchaseToken;
    }
}
