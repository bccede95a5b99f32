/*
 * Immutable description of one purchase, with every field final and set in the constructor; it is
 * passed to BasePayAgent.pay and handed back with the result in PayListener.onPayFinish.
 */
package com.ly.child.pay;

public class PayRequest {

    private final String mProductId;
    private final String mProductName;
    private final String mProductDesc;
    private final int mPrice;
    private final int mCount;
    private final String mUserCallbackUrl;
    private final String mUserData;

    /**
     * Price and count are stored as given, with no range check; the callback URL and user data
     * travel with the request unchanged.
     */
    public PayRequest(String productId, String productName, String productDesc, int price, int count,
                      String userCallbackUrl, String userData) {
        mProductId = productId;
        mProductName = productName;
        mProductDesc = productDesc;
        mPrice = price;
        mCount = count;
        mUserCallbackUrl = userCallbackUrl;
        mUserData = userData;
    }

    public String getProductId() {
        return mProductId;
    }

    public String getProductName() {
        return mProductName;
    }

    public String getProductDesc() {
        return mProductDesc;
    }

    public int getPrice() {
        return mPrice;
    }

    public int getCount() {
        return mCount;
    }

    public String getUserCallbackUrl() {
        return mUserCallbackUrl;
    }

    public String getUserData() {
        return mUserData;
    }
}
