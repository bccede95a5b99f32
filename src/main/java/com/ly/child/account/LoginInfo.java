/*
 * Mutable holder for a login result, filled through setters and read by the account listener; each
 * field stays 0 or null until it is set.
 */
package com.ly.child.account;

public class LoginInfo {

    private int mTimestamp;
    private String mToken;
    private String mOpenId;

    public int getTimestamp() {
        return mTimestamp;
    }

    public void setTimestamp(int timestamp) {
        mTimestamp = timestamp;
    }

    public String getToken() {
        return mToken;
    }

    public void setToken(String token) {
        mToken = token;
    }

    public String getOpenId() {
        return mOpenId;
    }

    public void setOpenId(String openId) {
        mOpenId = openId;
    }
}
