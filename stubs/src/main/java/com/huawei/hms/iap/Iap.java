/* Stand-in for the Huawei HMS IAP SDK (billing is not rebuilt): plain, only what the plug-in calls. */
package com.huawei.hms.iap;

import android.app.Activity;
import android.content.Intent;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseReq;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseResult;
import com.huawei.hms.iap.entity.IsEnvReadyResult;
import com.huawei.hms.iap.entity.OwnedPurchasesReq;
import com.huawei.hms.iap.entity.OwnedPurchasesResult;
import com.huawei.hms.iap.entity.PurchaseIntentReq;
import com.huawei.hms.iap.entity.PurchaseIntentResult;
import com.huawei.hms.iap.entity.PurchaseResultInfo;
import com.huawei.hms.support.api.client.Status;

import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PublicKey;
import java.security.Signature;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * The IAP client. Purchases are unpaid: only a test's own call (sPayNext) makes the next checkout
 * paid. Paid purchases stay owned, by purchase token, until consumed; each is signed with a key
 * pair made for this process.
 */
public class Iap {

    public static final int ORDER_PRODUCT_NOT_OWNED = 60052;

    /** When set, isEnvReady fails with this status. */
    public static Status sEnvStatus;

    /** Set by a test: the next checkout is paid. */
    public static boolean sPayNext;

    static final Map<String, JSONObject> sOwned = new LinkedHashMap<>();

    private static KeyPair sKeyPair;

    private final Activity mActivity;

    private Iap(Activity activity) {
        mActivity = activity;
    }

    public static Iap getIapClient(Activity activity) {
        return new Iap(activity);
    }

    public Task<IsEnvReadyResult> isEnvReady() {
        if (sEnvStatus != null) {
            return new Task<>(null, new IapApiException(sEnvStatus));
        }
        return new Task<>(new IsEnvReadyResult(), null);
    }

    /**
     * The purchase intent opens IapCheckoutActivity in this process, with the request's fields as
     * extras, whereas in HMS it resolves to the store's own checkout page.
     */
    public Task<PurchaseIntentResult> createPurchaseIntent(PurchaseIntentReq req) {
        Intent intent = new Intent(mActivity, IapCheckoutActivity.class)
                .putExtra("productId", req.getProductId())
                .putExtra("priceType", req.getPriceType())
                .putExtra("developerPayload", req.getDeveloperPayload());
        return new Task<>(new PurchaseIntentResult(new Status(0, "", intent)), null);
    }

    public PurchaseResultInfo parsePurchaseResultInfoFromIntent(Intent data) {
        return new PurchaseResultInfo(data.getIntExtra("returnCode", -1), data.getStringExtra("inAppPurchaseData"),
                data.getStringExtra("inAppDataSignature"));
    }

    /**
     * The request is ignored here: all owned purchases come back in one list whatever their price
     * type, whereas HMS returns only the requested type.
     */
    public Task<OwnedPurchasesResult> obtainOwnedPurchases(OwnedPurchasesReq req) {
        List<String> dataList = new ArrayList<>();
        List<String> signatureList = new ArrayList<>();
        for (JSONObject purchase : sOwned.values()) {
            dataList.add(purchase.toString());
            signatureList.add(sign(purchase.toString()));
        }
        return new Task<>(new OwnedPurchasesResult(dataList, signatureList), null);
    }

    public Task<ConsumeOwnedPurchaseResult> consumeOwnedPurchase(ConsumeOwnedPurchaseReq req) {
        if (sOwned.remove(req.getPurchaseToken()) != null) {
            return new Task<>(new ConsumeOwnedPurchaseResult(), null);
        }
        return new Task<>(null, new IapApiException(new Status(ORDER_PRODUCT_NOT_OWNED, "not owned", null)));
    }

    /**
     * The RSA pair is made on first use and kept for the process, so signatures verify only
     * against getPublicKey here, not against a key issued for the app.
     */
    private static synchronized KeyPair keyPair() throws GeneralSecurityException {
        if (sKeyPair == null) {
            sKeyPair = KeyPairGenerator.getInstance("RSA").generateKeyPair();
        }
        return sKeyPair;
    }

    public static PublicKey getPublicKey() throws GeneralSecurityException {
        return keyPair().getPublic();
    }

    static String sign(String content) {
        try {
            Signature signature = Signature.getInstance("SHA256withRSA");
            signature.initSign(keyPair().getPrivate());
            signature.update(content.getBytes("UTF-8"));
            return Base64.getEncoder().encodeToString(signature.sign());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
