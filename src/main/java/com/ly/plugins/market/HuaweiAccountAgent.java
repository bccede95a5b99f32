/*
 * Signs a player in through the Huawei account and games services, then trades the player's signed
 * identity for a login on the game's own server. Control runs from login to the sign-in page, then
 * onActivityResult, handleSignInResult, getCurrentPlayer and doLogin. Each step stores the auth id
 * or player in fields that later steps read, and each failure along the way reports onLoginFail.
 * After the server reply, the pay agent is told through doPay whether login worked. The lifecycle
 * hooks reuse the stored auth id and player to report game begin and end events, and the
 * transaction id from a begin event is needed by the end event and the anti-addiction query.
 */
package com.ly.plugins.market;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.jos.games.Games;
import com.huawei.hms.jos.games.PlayersClient;
import com.huawei.hms.jos.games.player.Player;
import com.huawei.hms.jos.games.player.PlayerExtraInfo;
import com.huawei.hms.support.hwid.HuaweiIdAuthManager;
import com.huawei.hms.support.hwid.request.HuaweiIdAuthParams;
import com.huawei.hms.support.hwid.request.HuaweiIdAuthParamsHelper;
import com.huawei.hms.support.hwid.result.AuthHuaweiId;
import com.huawei.hms.support.hwid.result.HuaweiIdAuthResult;
import com.huawei.hms.support.hwid.service.HuaweiIdAuthService;
import com.ly.child.BaseAccountAgent;
import com.ly.child.account.LoginInfo;
import com.ly.utils.AppInfoUtil;
import com.ly.utils.HttpClient;
import com.ly.utils.HttpResponse;
import com.ly.utils.JsonModel;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class HuaweiAccountAgent extends BaseAccountAgent {

    private static final String TAG = "HuaweiMarketTag";
    private static HuaweiAccountAgent mInstance;
    /**
     * Request code passed to startActivityForResult in login and matched in onActivityResult; any
     * other result arriving with this code would be treated as a sign-in result.
     */
    private int SIGN_IN_INTENT = 3000;
    //登录鉴权成功的信息
    private AuthHuaweiId mCurrentAuthHuaweiId;
    //玩家游戏相关信息
    private Player mCurrentPlayer;
    //玩家事件每次打开游戏产生一个transactionId
    private String mTransactionId;


    /**
     * Creates the agent on the first call and returns that same object afterwards, so every caller
     * shares the auth and player state held in its fields.
     */
    public static HuaweiAccountAgent getInstance() {
        if (mInstance == null) {
            mInstance = new HuaweiAccountAgent();
        }

        return mInstance;
    }

    @Override
    public void init(Activity activity) {
        // No SDK setup happens here; init reports success at once.
        onInitSuccess();
    }


    /**
     * Only launches the sign-in page; the outcome is handled when onActivityResult is later called
     * with SIGN_IN_INTENT.
     */
    @Override
    public void login(Activity activity) {

        //使用HuaweiIdAuthParams.DEFAULT_AUTH_REQUEST_PARAM_GAME参数
        // 进行帐号登录授权请求。
        HuaweiIdAuthParams authParams = new HuaweiIdAuthParamsHelper(HuaweiIdAuthParams.DEFAULT_AUTH_REQUEST_PARAM_GAME).createParams();

        //使用SDK接口，获取华为帐号登录授权服务类HuaweiIdAuthService。
        HuaweiIdAuthService authService = HuaweiIdAuthManager.getService(activity, authParams);
        //调用getSignInIntent接口，获取启动华为帐号登录授权页面的Intent。
        //调用startActivityForResult方法，启动华为帐号登录授权页面。
        activity.startActivityForResult(authService.getSignInIntent(), SIGN_IN_INTENT);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (SIGN_IN_INTENT == requestCode) {
            handleSignInResult(activity, data);

        } else {
            Log.e("TAG", "unknown requestCode in onActivityResult");
        }
    }

    /**
     * Each early exit reports a login failure, so the caller always gets a result for a sign-in
     * attempt.
     */
    private void handleSignInResult(Activity activity, Intent data) {
        if (data == null) {
            Log.d(TAG, "sign in intent is null");
            onLoginFail("华为账号登录失败");
            return;
        }
        // The sign-in outcome comes back as a JSON string in this extra; a null or empty value
        // ends the flow as a failure.
        String jsonSignInResult = data.getStringExtra("HUAWEIID_SIGNIN_RESULT");
        if (TextUtils.isEmpty(jsonSignInResult)) {
            Log.d(TAG, "sign in result is empty");
            onLoginFail("华为账号登录失败");
            return;
        }
        try {

            HuaweiIdAuthResult signInResult = new HuaweiIdAuthResult().fromJson(jsonSignInResult);

            // Status code 0 counts as success; any other code is logged and reported as a failure.
            if (0 == signInResult.getStatus().getStatusCode()) {
                Log.d(TAG, "Sign in success.");
                // Stored before the player lookup because onResume, onPause and
                // doGetAntiAddictionInfo build their PlayersClient from it.
                mCurrentAuthHuaweiId = signInResult.getHuaweiId();
                getCurrentPlayer(activity, mCurrentAuthHuaweiId);

            } else {
                Log.d(TAG, "Sign in failed: " + signInResult.getStatus().getStatusCode());
                onLoginFail("华为账号登录失败");

            }
        } catch (JSONException e) {
            Log.d(TAG, "Failed to convert json from signInResult.");
            onLoginFail("华为账号登录失败");
        }
    }

    /**
     * 获取当前玩家信息
     */
    public void getCurrentPlayer(final Activity activity, AuthHuaweiId authHuaweiId) {

        // The lookup is asynchronous, and doLogin is called only from the success callback, so the
        // server login never starts without a player.
        Task<Player> task = Games.getPlayersClient(activity, authHuaweiId).getCurrentPlayer();
        task.addOnSuccessListener(new OnSuccessListener<Player>() {
            @Override
            public void onSuccess(Player player) {
                Log.d(TAG, "getCurrentPlayer:" + player.getDisplayName() + "\n" +
                        "playerId:" + player.getPlayerId() + "\n" +
                        "playerLevel:" + player.getLevel() + "\n" +
                        "timestamp:" + player.getSignTs() + "\n" +
                        "playerSign:" + player.getPlayerSign()
                );
                // Kept for doLogin and for the player events sent in onResume and onPause.
                mCurrentPlayer = player;
                doLogin(activity);

            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                if (e instanceof ApiException) {
                    ApiException apiException = (ApiException) e;
                    Log.d(TAG, "getCurrentPlayer rtnCode:" + apiException.getStatusCode());

                }
                onLoginFail("华为账号登录失败");
                // On this failure the pay agent is also called with false, as in the failed
                // branches of doLogin.
                HuaweiPayAgent.getInstance().doPay(activity, false);
            }
        });

    }

    /**
     * Returns silently with no login callback when no player is stored. Otherwise it posts the app
     * identifiers plus the player's id, sign timestamp and signature, and the server's reply
     * supplies the openId, timestamp and token for LoginInfo.
     */
    public void doLogin(final Activity activity) {
        if (mCurrentPlayer == null) {
            return;
        }
        String json = null;
        try {
            JSONObject loginObj = new JSONObject();
            loginObj.put("device_id", AppInfoUtil.getDeviceId());
            loginObj.put("app_id", AppInfoUtil.getAppId());
            loginObj.put("project_id", AppInfoUtil.getAppProjectId());
            loginObj.put("channel_id", AppInfoUtil.getAppChannelId());
            loginObj.put("pac_name", AppInfoUtil.getPackageName());

            loginObj.put("hw_cpId", HuaweiMarketAgent.getInstance().hw_cpId);
            loginObj.put("hw_appId", HuaweiMarketAgent.getInstance().hw_appId);

            loginObj.put("hw_playerId", mCurrentPlayer.getPlayerId());
            loginObj.put("hw_signTs", mCurrentPlayer.getSignTs());
            loginObj.put("hw_playerSign", mCurrentPlayer.getPlayerSign());

            loginObj.put("hw_displayName", mCurrentPlayer.getDisplayName());
            loginObj.put("hw_playerLevel", mCurrentPlayer.getLevel());


            // A player without an image gets an empty string, so both image keys are always
            // present in the request.
            loginObj.put("hw_iconImageUri", (mCurrentPlayer.hasIconImage() ? mCurrentPlayer.getIconImageUri() : ""));
            loginObj.put("hw_hiResImageUri", (mCurrentPlayer.hasHiResImage() ? mCurrentPlayer.getHiResImageUri() : ""));

            json = loginObj.toString();

        } catch (JSONException e) {
            e.printStackTrace();
        }


        // The debug build posts to the App_DebugServer setting. Other builds post to the public
        // login endpoint.
        String url;
        if (AppInfoUtil.isDebug()) {
            url = AppInfoUtil.getProperty("App_DebugServer", "http://192.168.2.229:10801") + "/login/hw_login";
        } else {
            url = "https://game-api.example/login/hw_login";
        }
        HttpClient client = new HttpClient();
        client.postAsync(url, json, new HttpClient.HttpCallback() {
            @Override
            public void onRequestFinish(HttpResponse response) {
                // Only HTTP 200 with a successful JSON result counts as a login. getInt and
                // getString throw when timestamp or openId is missing, and the Throwable catch
                // turns that into the server-error failure; token is optional and defaults to an
                // empty string.
                if (response.getCode() == 200) {
                    try {
                        JsonModel result = JsonModel.parseJson(response.getBody());

                        if (result.isSuccess()) {
                            JSONObject data = result.getData();

                            int timestamp = data.getInt("timestamp");
                            String token = data.optString("token", "");
                            String openId = data.getString("openId");
                            LoginInfo loginInfo = new LoginInfo();
                            loginInfo.setTimestamp(timestamp);
                            loginInfo.setToken(token);
                            loginInfo.setOpenId(openId);
                            onLoginSuccess(loginInfo);
                            // The success path returns here, so the owned-purchase lookup below
                            // runs only after a failure.
                            HuaweiPayAgent.getInstance().doPay(activity, true);
                            return;

                        } else {
                            onLoginFail("登录失败");
                        }
                    } catch (Throwable t) {
                        onLoginFail("登录失败，服务器异常，请稍后再试");
                    }

                } else {
                    onLoginFail("登录失败，请检查网络连接");
                }
                // Reached by all three failure paths: a non-200 code, an unsuccessful result, or a
                // parse error.
                HuaweiPayAgent.getInstance().obtainOwnedPurchases(activity);
                HuaweiPayAgent.getInstance().doPay(activity, false);
            }
        });

    }


    @Override
    public String getAccountPlatform() {
        return "huawei";
    }

    @Override
    public void onResume(final Activity activity) {
        // Both fields are set only after a sign-in and player lookup have succeeded, so no event
        // is sent before login.
        if (mCurrentAuthHuaweiId != null && mCurrentPlayer != null) {
            PlayersClient client = Games.getPlayersClient(activity, mCurrentAuthHuaweiId);
            // Each resume submits a GAMEBEGIN event with a fresh random UUID.
            Task<String> task = client.submitPlayerEvent(mCurrentPlayer.getPlayerId(), UUID.randomUUID().toString(),
                    "GAMEBEGIN");
            task.addOnSuccessListener(new OnSuccessListener<String>() {
                @Override
                public void onSuccess(String s) {

                    try {
                        JSONObject json = new JSONObject(s);
                        // The transaction id from the response replaces the earlier one; if
                        // parsing fails, the previous value is kept.
                        mTransactionId = json.getString("transactionId");
                    } catch (JSONException e) {

                    }
                }
            }).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(Exception e) {
                }
            });
        }
    }


    @Override
    public void onPause(final Activity activity) {
        // GAMEEND needs the transaction id from a successful begin event; without one, nothing is
        // sent.
        if (mCurrentAuthHuaweiId != null && mCurrentPlayer != null && mTransactionId != null) {
            PlayersClient client = Games.getPlayersClient(activity, mCurrentAuthHuaweiId);
            Task<String> task = client.submitPlayerEvent(mCurrentPlayer.getPlayerId(), mTransactionId, "GAMEEND");
            task.addOnSuccessListener(new OnSuccessListener<String>() {
                @Override
                public void onSuccess(String s) {
                    Log.d(TAG, "submitPlayerEvent traceId: " + s);
                }
            }).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(Exception e) {
                }
            });
        }

    }

    @Override
    public void loginout(Activity activity) {

    }

    @Override
    public void doGetAntiAddictionInfo(Activity activity) {
        // The extra-info query is keyed by the transaction id, so it can only succeed after a
        // GAMEBEGIN event has returned one.
        if (mCurrentAuthHuaweiId != null && mTransactionId!=null){
            PlayersClient client = Games.getPlayersClient(activity, mCurrentAuthHuaweiId);
            Task<PlayerExtraInfo> task = client.getPlayerExtraInfo(mTransactionId);
            task.addOnSuccessListener(new OnSuccessListener<PlayerExtraInfo>() {
                @Override
                public void onSuccess(PlayerExtraInfo result) {
                    // Example: a real-name adult gives 18, a real-name non-adult gives 16, and a
                    // null result or a player not real-name verified fails with code 2.
                    if (result != null && result.getIsRealName()) {
                        if (result.getIsAdult()) {
                            onGetAntiAddictionInfoSuccess("", 18);
                        } else {
                            onGetAntiAddictionInfoSuccess("", 16);
                        }

                    } else {
                        onGetAntiAddictionInfoFail(2);
                    }
                }
            }).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(Exception e) {
                    // A failed query uses the same failure code, 2, as a missing auth id or
                    // transaction id.
                    onGetAntiAddictionInfoFail(2);
                }
            });
        }else{
            onGetAntiAddictionInfoFail(2);
        }
    }
}
