/*
 * An ad failure whose plug-in code and message are fixed at construction, plus an SDK code that
 * may be set later and defaults to 0.
 */
package com.ly.child.ads;

public class AdError {

    private final int mCode;
    private int mSdkCode;
    private final String mMessage;

    public AdError(int code) {
        this(code, "");
    }

    public AdError(int code, String message) {
        mCode = code;
        mMessage = message;
    }

    public void setSdkCode(int sdkCode) {
        mSdkCode = sdkCode;
    }

    public int getCode() {
        return mCode;
    }

    public int getSdkCode() {
        return mSdkCode;
    }

    public String getMessage() {
        return mMessage;
    }

    @Override
    public String toString() {
        // Joins the three values with spaces: code 3001 with no SDK code set gives "3001 0 "
        // followed by the message.
        return mCode + " " + mSdkCode + " " + mMessage;
    }
}
