/*
 * Acts as the host for the tests. onCreate initialises PluginUtil, registers the ad, account and
 * pay listeners, and then starts both Huawei agents; later life-cycle calls go to both agents,
 * account first and pay second. Each listener turns its event into one Log.i line under TAG, and
 * those lines are what the tests look for.
 */
package com.ly.plugins;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.ly.child.BaseAccountAgent;
import com.ly.child.BasePayAgent;
import com.ly.child.PluginUtil;
import com.ly.child.account.LoginInfo;
import com.ly.child.ads.AdError;
import com.ly.child.ads.AdItem;
import com.ly.child.pay.PayRequest;
import com.ly.child.pay.PayResponse;
import com.ly.plugins.market.HuaweiAccountAgent;
import com.ly.plugins.market.HuaweiPayAgent;

/**
 * The game's part: it starts the plug-in, logs each result that the plug-in reports, and hands the
 * Activity's life-cycle and results on to the agents.
 */
public class HostActivity extends Activity {

    /**
     * Tag of every line the listeners write.
     */
    public static final String TAG = "HostActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Comes first because AppInfoUtil, ResourcesUtil and the sizing helpers reach the
        // Application through PluginUtil.
        PluginUtil.init(getApplication());
        // One listener serves every AdItem, since the field it sets is static.
        AdItem.setAdListener(new AdItem.AdListener() {
            @Override
            public void onLoadSuccess(AdItem adItem) {
                Log.i(TAG, "onLoadSuccess " + adItem.getAdPlacementId());
            }

            @Override
            public void onLoadFail(AdItem adItem, AdError adError) {
                // The AdError part follows AdError.toString: code, SDK code and message.
                Log.i(TAG, "onLoadFail " + adItem.getAdPlacementId() + " " + adError);
            }

            @Override
            public void onShowSuccess(AdItem adItem) {
                Log.i(TAG, "onShowSuccess " + adItem.getAdPlacementId());
            }

            @Override
            public void onShowFailed(AdItem adItem, AdError adError) {
                Log.i(TAG, "onShowFailed " + adItem.getAdPlacementId() + " " + adError);
            }

            @Override
            public void onClosed(AdItem adItem) {
                Log.i(TAG, "onClosed " + adItem.getAdPlacementId());
            }

            @Override
            public void onClicked(AdItem adItem) {
                Log.i(TAG, "onClicked " + adItem.getAdPlacementId());
            }
        });
        // Listeners are set before init, because the base agents forward results to them without a
        // null check.
        HuaweiAccountAgent.getInstance().setAccountListener(new BaseAccountAgent.AccountListener() {
            @Override
            public void onInitSuccess() {
                Log.i(TAG, "account onInitSuccess");
            }

            @Override
            public void onLoginSuccess(LoginInfo loginInfo) {
                Log.i(TAG, "onLoginSuccess " + loginInfo.getOpenId() + " " + loginInfo.getToken() + " " + loginInfo.getTimestamp());
            }

            @Override
            public void onLoginFail(String msg) {
                Log.i(TAG, "onLoginFail " + msg);
            }

            @Override
            public void onGetAntiAddictionInfoSuccess(String msg, int age) {
                // Only the age is logged; the message is dropped.
                Log.i(TAG, "onGetAntiAddictionInfoSuccess " + age);
            }

            @Override
            public void onGetAntiAddictionInfoFail(int code) {
                Log.i(TAG, "onGetAntiAddictionInfoFail " + code);
            }
        });
        HuaweiPayAgent.getInstance().setPayListener(new BasePayAgent.PayListener() {
            @Override
            public void onInitSuccess() {
                Log.i(TAG, "pay onInitSuccess");
            }

            @Override
            public void onPayFinish(PayRequest payRequest, PayResponse payResponse) {
                // Logs the product id, the result (0 success, 1 fail, 2 cancel), the error code,
                // the message and the order number.
                Log.i(TAG, "onPayFinish " + payRequest.getProductId() + " " + payResponse.getResult() + " "
                        + payResponse.getErrorCode() + " " + payResponse.getErrorMsg() + " " + payResponse.getOrderNum());
            }
        });
        HuaweiAccountAgent.getInstance().init(this);
        HuaweiPayAgent.getInstance().init(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resume and pause are forwarded after the super call, to the account agent first.
        HuaweiAccountAgent.getInstance().onResume(this);
        HuaweiPayAgent.getInstance().onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        HuaweiAccountAgent.getInstance().onPause(this);
        HuaweiPayAgent.getInstance().onPause(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both agents receive every result, whatever its request code.
        HuaweiAccountAgent.getInstance().onActivityResult(this, requestCode, resultCode, data);
        HuaweiPayAgent.getInstance().onActivityResult(this, requestCode, resultCode, data);
    }
}
