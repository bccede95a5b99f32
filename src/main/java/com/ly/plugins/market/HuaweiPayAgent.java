/*
 * Runs one in-app purchase at a time through the Huawei IAP client and the game's payment server,
 * and reports the outcome to the base agent. pay checks the IAP environment and may open the login
 * screen. doPay posts the product fields to the server to get an order number and an IAP product
 * id, and startCheckout then opens the checkout screen. onActivityResult routes the checkout or
 * login result, and onPaySuccess sends the signed purchase data back to the server for
 * verification. mPayRequest and mPayResponse hold the pending purchase shared by all these
 * callbacks, and onPayFinish reports them and then clears them.
 */
package com.ly.plugins.market;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.IntentSender;
import android.text.TextUtils;
import android.util.Log;

import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.iap.Iap;
import com.huawei.hms.iap.IapApiException;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseReq;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseResult;
import com.huawei.hms.iap.entity.InAppPurchaseData;
import com.huawei.hms.iap.entity.IsEnvReadyResult;
import com.huawei.hms.iap.entity.OwnedPurchasesReq;
import com.huawei.hms.iap.entity.OwnedPurchasesResult;
import com.huawei.hms.iap.entity.PurchaseIntentReq;
import com.huawei.hms.iap.entity.PurchaseIntentResult;
import com.huawei.hms.iap.entity.PurchaseResultInfo;
import com.huawei.hms.support.api.client.Status;
import com.ly.child.BasePayAgent;
import com.ly.child.pay.PayRequest;
import com.ly.child.pay.PayResponse;
import com.ly.utils.AppInfoUtil;
import com.ly.utils.HttpClient;
import com.ly.utils.HttpResponse;
import com.ly.utils.JsonModel;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Single shared agent selected by the pay type "huawei"; the IAP client is fetched from the
 * activity on each call instead of being stored.
 */
public class HuaweiPayAgent extends BasePayAgent {

    /**
     * Created on the first getInstance call and returned on every later call.
     */
    private static HuaweiPayAgent mInstance;

    private static final String TAG = "HuaweiMarketTag";

    public static final String PAYTYPE = "huawei";

    /**
     * Returned unchanged by getPayAttribute.
     */
    public static final int PAYATTR = 2;

    /**
     * Set by pay and cleared by onPayFinish; null means no purchase is pending.
     */
    private PayRequest mPayRequest;

    /**
     * Filled in step by step (order number, result, error message) and reported by onPayFinish
     * together with mPayRequest.
     */
    private PayResponse mPayResponse;

    /**
     * Request code handed to startResolutionForResult for checkout; onActivityResult tells
     * checkout and login apart only by comparing against this value and LOGIN_INTENT, so the two
     * must differ.
     */
    private int PAY_INTENT = 3001;

    private int LOGIN_INTENT = 3002;


    public static HuaweiPayAgent getInstance() {
        if (mInstance == null) mInstance = new HuaweiPayAgent();

        return mInstance;
    }

    @Override
    public String getPayType() {
        return PAYTYPE;
    }

    @Override
    public int getPayAttribute() {
        return PAYATTR;
    }

    @Override
    public void init(final Activity context) {
        // No setup is needed here, so success is reported at once.
        onInitSuccess();
    }

    @Override
    public void pay(final Activity activity, final PayRequest payRequest) {
        // Overwrites the shared request and response, so only the latest purchase is tracked.
        mPayRequest = payRequest;

        mPayResponse = new PayResponse();

        //检查环境是否准备就绪，准备就绪后开始进行支付操作
        Iap.getIapClient(activity).isEnvReady()
        .addOnSuccessListener(new OnSuccessListener<IsEnvReadyResult>() {
            // A ready environment is taken to mean the player is logged in, so the order step runs
            // with an account.
            @Override
            public void onSuccess(IsEnvReadyResult result) {
                //支付前已登录
                doPay(activity, true);
            }
        })
        .addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                if (e instanceof IapApiException) {
                    IapApiException apiException = (IapApiException) e;
                    Status status = apiException.getStatus();
                    // The login status code is checked first. Only 60054, the unsupported region
                    // case, gets its own message; every other code, and any other exception, gets
                    // the generic init failure below.
                    if (status.getStatusCode() == 60050) {
                        //支付前未登录，可拉起登录界面时先拉起
                        if (status.hasResolution()) {
                            try {
                                // After login, the result comes back through onActivityResult with
                                // LOGIN_INTENT, which goes on to doPay. If the intent cannot be
                                // sent, the purchase fails as for a player who is not logged in.
                                status.startResolutionForResult(activity, LOGIN_INTENT);
                            } catch (IntentSender.SendIntentException ex) {
                                doPay(activity, false);
                            }
                            // Returning here keeps the generic init failure below from also being
                            // reported; with a resolution the flow resumes in onActivityResult.
                            return;
                        } else {
                            //若没返回可拉起可解决界面的status，直接走支付，在支付中提示用户登录
                            doPay(activity, false);
                            return;
                        }
                    } else if(status.getStatusCode() == 60054){
                        //支付失败，当前区域不支持购买，无法给用户提供支付入口，给出提示信息
                        mPayResponse.setResultFail();
                        mPayResponse.setErrorMsg("支付失败，当前区域不支持购买！");
                        onPayFinish();
                        return;
                    }
                }
                //构造支付请求结果返回给支付接口
                mPayResponse.setResultFail();
                mPayResponse.setErrorMsg("支付初始化失败，请稍后再试！");
                onPayFinish();
            }
        });
    }

    /**
     * Returns silently when nothing is pending, for example when a login result arrives after the
     * purchase was already reported. Without an account it fails at once with a login prompt
     * message and makes no server call.
     */
    public void doPay(Activity activity, boolean hasHwidAccount) {
        if (mPayRequest == null || mPayResponse == null) return;

        if (!hasHwidAccount) {
            mPayResponse.setResultFail();
            mPayResponse.setErrorMsg("支付失败，请登录后再支付！");
            onPayFinish();
            return;
        }

        //向游戏后台请求下单参数
        String body = null;
        try {
            JSONObject paramJson = JsonModel.genRequestJsonObject();
            paramJson.put("productId", mPayRequest.getProductId());
            paramJson.put("productName", mPayRequest.getProductName());
            paramJson.put("productDesc", mPayRequest.getProductDesc());
            paramJson.put("price", mPayRequest.getPrice());
            paramJson.put("count", mPayRequest.getCount());
            paramJson.put("userCallbackUrl", mPayRequest.getUserCallbackUrl());
            paramJson.put("userData", mPayRequest.getUserData());
            body = paramJson.toString();
        } catch (JSONException ex) {
            // On a JSON error body stays null, and the empty check below then fails the purchase
            // with no error message.
            ex.printStackTrace();
        }

        // The callback captures this one response object, which is the same object onPayFinish
        // reports while the purchase is still pending.
        final PayResponse payResponse = mPayResponse;
        if (TextUtils.isEmpty(body)) {
            payResponse.setResultFail();
            onPayFinish();
            return;
        }

        // Kept on screen while the order request runs; the callback dismisses it before handling
        // any outcome.
        ProgressDialog dialog = ProgressDialog.show(activity, "提示", "正在获取预支付订单...");

        // Debug builds read the server base from the App_DebugServer property, with a built-in
        // fallback; other builds use a fixed endpoint.
        String url = AppInfoUtil.isDebug() ? AppInfoUtil.getProperty("App_DebugServer", "http://192.168.2.229:10801") + "/api/pay/huaweiv2" : "https://pay.example/api/pay/huaweiv2";
        new HttpClient().postAsync(url, body, new HttpClient.HttpCallback() {
            @Override
            public void onRequestFinish(HttpResponse response) {
                dialog.dismiss();

                // Three outcomes: 200 is parsed as a JsonModel, 408 or 504 is reported as an order
                // timeout, and any other code as a network error.
                if (response.getCode() == 200) {
                    try {
                        JsonModel jsonModel = JsonModel.parseJson(response.getBody());
                        if (jsonModel.isSuccess()) {
                            JSONObject jsonData = jsonModel.getData();
                            // The reply must hold data.orderNum and data.huawei.productId and
                            // priceType; a missing key throws a JSONException, which the Throwable
                            // catch turns into a parameter error.
                            String orderNum = jsonData.getString("orderNum");
                            payResponse.setOrderNum(orderNum);

                            JSONObject jsonObject = jsonData.getJSONObject(PAYTYPE);
                            String productId = jsonObject.getString("productId");
                            int priceType = jsonObject.getInt("priceType");

                            // The order number goes on as the developer payload, so the IAP
                            // purchase carries the game's order number.
                            startCheckout(activity, productId, priceType, orderNum);

                        } else {
                            payResponse.setResultFail();
                            payResponse.setError_OrderNumFail_ParamError();
                            onPayFinish();
                        }

                    } catch (Throwable throwable) {
                        throwable.printStackTrace();
                        payResponse.setResultFail();
                        payResponse.setError_OrderNumFail_ParamError();
                        onPayFinish();
                    }

                } else if (response.getCode() == 408 || response.getCode() == 504) {
                    payResponse.setResultFail();
                    payResponse.setError_OrderNumTimeout();
                    onPayFinish();

                } else {
                    payResponse.setResultFail();
                    payResponse.setError_OrderNumNetError();
                    onPayFinish();
                }
            }
        });
    }

    public void startCheckout(final Activity activity, String productId, int priceType, String orderNum) {
        PurchaseIntentReq req = new PurchaseIntentReq();
        req.setProductId(productId);
        req.setPriceType(priceType);
        req.setDeveloperPayload(orderNum);

        Task<PurchaseIntentResult> task = Iap.getIapClient(activity).createPurchaseIntent(req);
        task.addOnSuccessListener(new OnSuccessListener<PurchaseIntentResult>() {
            @Override
            public void onSuccess(PurchaseIntentResult result) {
                Status status = result.getStatus();
                // The resolution is the checkout screen; without one there is nothing to show, so
                // the purchase fails.
                if (status.hasResolution()) {
                    try {
                        status.startResolutionForResult(activity, PAY_INTENT);
                    } catch (IntentSender.SendIntentException ex) {
                        Log.d(TAG, "startCheckout onSuccess exception: " + ex.toString());
                        mPayResponse.setResultFail();
                        onPayFinish();
                    }
                } else {
                    mPayResponse.setResultFail();
                    onPayFinish();
                }
            }

        })
        .addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                // The status code and error string are only logged; every failure, IAP or not, is
                // reported the same way.
                if (e instanceof IapApiException) {
                    IapApiException apiException = (IapApiException) e;
                    Status status = apiException.getStatus();
                    int returnCode = apiException.getStatusCode();
                    Log.d(TAG, "startCheckout fail, returnCode: " + returnCode + " errorString: " + status.getErrorString());
                }

                mPayResponse.setResultFail();
                onPayFinish();
            }
        });
    }

    @Override
    public void onActivityResult(final Activity activity, int requestCode, int resultCode, Intent data) {
        // PAY_INTENT is the checkout screen started from startCheckout; LOGIN_INTENT is the login
        // screen started from pay, after which the purchase goes on only if the player logged in.
        if (requestCode == PAY_INTENT) {
            // No intent means nothing to parse, so the purchase fails with its own message.
            if (data == null) {
                Log.d("pay onActivityResult", "data is null");
                mPayResponse.setResultFail();
                mPayResponse.setErrorMsg("支付失败，返回为空");
                onPayFinish();
                return;
            }

            PurchaseResultInfo payResultInfo = Iap.getIapClient(activity).parsePurchaseResultInfoFromIntent(data);
            int returnCode = payResultInfo.getReturnCode();
            switch (returnCode) {
                case 0:
                    //支付成功
                    String purchaseData = payResultInfo.getInAppPurchaseData();
                    String purchaseDataSignature = payResultInfo.getInAppDataSignature();
                    // A 0 return code is not yet final: the signed data still goes to the server
                    // for verification before success is reported.
                    onPaySuccess(activity, purchaseData, purchaseDataSignature);
                    break;

                case -1: //支付错误
                    mPayResponse.setResultFail();
                    onPayFinish();
                    break;

                case 60000: //支付取消
                    mPayResponse.setResultCancel();
                    onPayFinish();
                    break;

                case 60051: //存在可消耗的商品尚未发货，需要进行消耗
                    mPayResponse.setResultFail();
                    mPayResponse.setErrorMsg("支付失败，上次购买未完成，请稍后再试");
                    onPayFinish();
                    // This runs after onPayFinish has cleared the shared fields and uses neither
                    // of them; it consumes the leftover purchases so that a later purchase can go
                    // through.
                    obtainOwnedPurchases(activity);
                    break;

                default:
                    mPayResponse.setResultFail();
                    onPayFinish();
            }

        } else if (requestCode == LOGIN_INTENT) {
            // Only RESULT_OK from the login screen counts as logged in; any other result makes
            // doPay fail with the login message.
            doPay(activity, resultCode == Activity.RESULT_OK);
        }
    }

    /**
     * Purchase data that cannot be parsed throws a JSONException and reaches the outer catch. A
     * purchaseState other than 0 fails without contacting the server.
     */
    private void onPaySuccess(final Activity activity, String purchaseData, String purchaseDataSignature) {
        try {
            InAppPurchaseData purchaseDataBean = new InAppPurchaseData(purchaseData);
            if(purchaseDataBean.getPurchaseState() != 0) {
                mPayResponse.setResultFail();
                onPayFinish();
                return;
            }

            String body = null;
            try {
                JSONObject paramJson = JsonModel.genRequestJsonObject();
                // The order number saved in doPay links this check to the server order created
                // earlier.
                paramJson.put("orderNum", mPayResponse.getOrderNum());
                paramJson.put("hw_content", purchaseData);
                paramJson.put("hw_sign", purchaseDataSignature);
                body = paramJson.toString();
            } catch (JSONException ex) {
                ex.printStackTrace();
            }

            String url = AppInfoUtil.isDebug() ? AppInfoUtil.getProperty("App_DebugServer", "http://192.168.2.229:10801") + "/api/pay/huaweiv2_sign" : "https://pay.example/api/pay/huaweiv2_sign";

            // Shown for the verification call and dismissed first thing in the callback, whatever
            // the response code.
            final ProgressDialog dialog = ProgressDialog.show(activity, "提示", "正在支付中...");
            new HttpClient().postAsync(url, body, new HttpClient.HttpCallback() {
                @Override
                public void onRequestFinish(HttpResponse response) {
                    dialog.dismiss();

                    if (response.getCode() == 200) {
                        try {
                            JsonModel jsonModel = JsonModel.parseJson(response.getBody());
                            if (jsonModel.isSuccess()) {
                                JSONObject jsonData = jsonModel.getData();
                                JSONObject jsonObject = jsonData.getJSONObject(PAYTYPE);
                                // optBoolean defaults to false, so a reply that lacks signResult
                                // counts as a failed signature check.
                                boolean signResult = jsonObject.optBoolean("signResult", false);
                                if (signResult) {
                                    mPayResponse.setResultSuccess();
                                    onPayFinish();

                                } else {
                                    mPayResponse.setResultFail();
                                    mPayResponse.setErrorMsg("支付失败，验签失败！");
                                    onPayFinish();
                                }

                            } else {
                                mPayResponse.setResultFail();
                                mPayResponse.setErrorMsg("支付失败，支付校验错误！");
                                onPayFinish();
                            }

                        } catch (Throwable throwable) {
                            throwable.printStackTrace();
                            mPayResponse.setResultFail();
                            mPayResponse.setErrorMsg("支付失败，支付校验异常！");
                            onPayFinish();
                        }

                    } else if (response.getCode() == 408 || response.getCode() == 504) {
                        mPayResponse.setResultFail();
                        mPayResponse.setErrorMsg("支付失败，网络超时！");
                        onPayFinish();

                    } else {
                        mPayResponse.setResultFail();
                        mPayResponse.setErrorMsg("支付失败，网络异常！");
                        onPayFinish();
                    }
                }
            });
        } catch (JSONException ex) {
            mPayResponse.setResultFail();
            mPayResponse.setErrorMsg("支付失败，返回结果异常");
            onPayFinish();
        }
    }

    /**
     * Reports at most once per purchase: the fields are cleared after reporting, so a second call,
     * or one with nothing pending, does nothing.
     */
    private void onPayFinish() {
        if (mPayRequest == null) return;
        if (mPayResponse == null) return;

        onPayFinish(mPayRequest, mPayResponse);

        mPayRequest = null;
        mPayResponse = null;
    }


    //查询本地已购买的消耗型商品，并逐个进行消耗
    public void obtainOwnedPurchases(final Activity activity) {
        // Queries only consumable purchases, given price type 0, the type that has to be consumed
        // before the same product can be bought again.
        OwnedPurchasesReq req = new OwnedPurchasesReq();
        //priceType=0:消耗型商品；priceType=1:非消耗型商品;priceType=2:订阅型商品
        req.setPriceType(0);
        Iap.getIapClient(activity).obtainOwnedPurchases(req)
                .addOnSuccessListener(new OnSuccessListener<OwnedPurchasesResult>() {
                    @Override
                    public void onSuccess(OwnedPurchasesResult result) {
                        if (result != null && result.getInAppPurchaseDataList() != null) {
                            for (int i = 0; i < result.getInAppPurchaseDataList().size(); i++) {
                                String inAppPurchaseData = result.getInAppPurchaseDataList().get(i);
                                // Signatures are read at the same index as the purchase data; only
                                // the purchase data is used below.
                                String inAppSignature = result.getInAppSignature().get(i);
                                try {
                                    InAppPurchaseData inAppPurchaseDataBean = new InAppPurchaseData(inAppPurchaseData);
                                    // A purchase whose data fails to parse is skipped, and the
                                    // rest of the list is still consumed.
                                    consumeOwnedPurchase(activity, inAppPurchaseDataBean);
                                } catch (JSONException ex) {
                                }
                            }
                        }
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    // A failed query is ignored, so leftovers stay until the next 60051 result
                    // triggers another query.
                    @Override
                    public void onFailure(Exception e) {
                    }
                });
    }

    //消耗已购买的商品
    public void consumeOwnedPurchase(final Activity activity, InAppPurchaseData inAppPurchaseDataBean) {
        // Consumes by purchase token alone; the success and failure callbacks below do nothing, so
        // the outcome is never reported.
        String purchaseToken = inAppPurchaseDataBean.getPurchaseToken();
        ConsumeOwnedPurchaseReq req = new ConsumeOwnedPurchaseReq();
        req.setPurchaseToken(purchaseToken);
        Task<ConsumeOwnedPurchaseResult> task = Iap.getIapClient(activity).consumeOwnedPurchase(req);
        task.addOnSuccessListener(new OnSuccessListener<ConsumeOwnedPurchaseResult>() {
            @Override
            public void onSuccess(ConsumeOwnedPurchaseResult result) {
            }

        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
            }
        });
    }
}
