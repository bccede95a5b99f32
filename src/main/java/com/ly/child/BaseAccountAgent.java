/*
 * Abstract base for an account integration. The host registers one AccountListener, then drives
 * the subclass through init, login, loginout and the anti-addiction query, and forwards the
 * Activity's resume, pause and result events to it. Subclasses report each outcome by calling the
 * protected on* methods, which pass it straight to the registered listener. A listener must be set
 * before the first such report, because every forwarder dereferences it without a null check.
 */
package com.ly.child;

import android.app.Activity;
import android.content.Intent;

import com.ly.child.account.LoginInfo;

public abstract class BaseAccountAgent {

    public interface AccountListener {
        void onInitSuccess();

        void onLoginSuccess(LoginInfo loginInfo);

        void onLoginFail(String msg);

        void onGetAntiAddictionInfoSuccess(String msg, int age);

        void onGetAntiAddictionInfoFail(int code);
    }

    /**
     * Holds one listener per agent; a later setAccountListener call replaces it.
     */
    private AccountListener mAccountListener;

    public void setAccountListener(AccountListener accountListener) {
        mAccountListener = accountListener;
    }

    public abstract void init(Activity activity);

    public abstract void login(Activity activity);

    public abstract void loginout(Activity activity);

    public abstract String getAccountPlatform();

    public abstract void onResume(Activity activity);

    public abstract void onPause(Activity activity);

    public abstract void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    public abstract void doGetAntiAddictionInfo(Activity activity);

    protected void onInitSuccess() {
        mAccountListener.onInitSuccess();
    }

    protected void onLoginSuccess(LoginInfo loginInfo) {
        mAccountListener.onLoginSuccess(loginInfo);
    }

    protected void onLoginFail(String msg) {
        mAccountListener.onLoginFail(msg);
    }

    protected void onGetAntiAddictionInfoSuccess(String msg, int age) {
        mAccountListener.onGetAntiAddictionInfoSuccess(msg, age);
    }

    protected void onGetAntiAddictionInfoFail(int code) {
        mAccountListener.onGetAntiAddictionInfoFail(code);
    }
}
