/*
 * Immutable status code and body; when built by HttpClient, the code is the HTTP status, or 408 on
 * a timeout and -1 on other I/O errors.
 */
package com.ly.utils;

public class HttpResponse {

    private final int mCode;
    private final String mBody;

    public HttpResponse(int code, String body) {
        mCode = code;
        mBody = body;
    }

    public int getCode() {
        return mCode;
    }

    public String getBody() {
        return mBody;
    }
}
