/*
 * Runs the Huawei account and pay agents through sign-in, player sessions, anti-addiction checks
 * and purchases. Tests steer the HMS classes through their static flags and read the outcomes from
 * log lines. resetStandIns clears those static flags after each test, so one test's setting cannot
 * leak into the next.
 */
package com.ly.plugins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.huawei.hms.iap.Iap;
import com.huawei.hms.jos.games.player.PlayersClientImpl;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.hwid.HuaweiIdSignInActivity;
import com.ly.child.pay.PayRequest;
import com.ly.plugins.market.HuaweiAccountAgent;
import com.ly.plugins.market.HuaweiPayAgent;
import com.ly.utils.AppInfoUtil;

import gameserver.GameServer;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class MarketJobsTest extends HostTestBase {

    @After
    public void resetStandIns() {
        HuaweiIdSignInActivity.sUserCancels = false;
        PlayersClientImpl.sIsRealName = false;
        PlayersClientImpl.sIsAdult = false;
        Iap.sEnvStatus = null;
        Iap.sPayNext = false;
    }

    private void login() throws Exception {
        HuaweiAccountAgent.getInstance().login(mHost);
        answerStartedActivity();
        // waitForLog is needed because login succeeds only after the game server answers, as the
        // failed login with the server stopped shows.
        waitForLog("onLoginSuccess hw_stand-in-open-id ");
    }

    private void pay(String productId) {
        HuaweiPayAgent.getInstance().pay(mHost, new PayRequest(productId, "Gems", "100 gems", 600, 1, "", "order data"));
    }

    private void payAtCheckout(String productId) throws Exception {
        pay(productId);
        // The checkout's answer then depends on sPayNext and on what Iap.sOwned still holds.
        answerStartedActivity();
    }

    /**
     * Returns null until an onPayFinish line exists, so a caller that calls startsWith on it must
     * first be sure one was logged.
     */
    private String lastPayFinish() {
        String last = null;
        for (ShadowLog.LogItem log : ShadowLog.getLogsForTag(HostActivity.TAG)) {
            if (log.msg.startsWith("onPayFinish")) {
                last = log.msg;
            }
        }
        return last;
    }

    @Test
    public void signInLogsTheGameIn() throws Exception {
        login();
        String[] loginInfo = ShadowLog.getLogsForTag(HostActivity.TAG).stream()
                .filter(log -> log.msg.startsWith("onLoginSuccess")).findFirst().get().msg.split(" ");
        assertEquals(36, loginInfo[2].length());
        assertTrue(Math.abs(System.currentTimeMillis() / 1000 - Long.parseLong(loginInfo[3])) < 60);

        HuaweiIdSignInActivity.sUserCancels = true;
        HuaweiAccountAgent.getInstance().login(mHost);
        answerStartedActivity();
        assertTrue(logged("onLoginFail 华为账号登录失败"));
    }

    @Test
    public void playerEventsEndTheSessionThatBegan() throws Exception {
        login();
        mController.pause();
        // The pause right after login logs no traceId line; the line appears only after a resume
        // and another pause, so a session is ended only when a resume began it.
        assertFalse(logged("HuaweiMarketTag", "submitPlayerEvent traceId"));
        mController.resume().pause();
        assertTrue(logged("HuaweiMarketTag", "submitPlayerEvent traceId"));
    }

    @Test
    public void antiAddictionGivesTheAgeOfARealNamePlayer() throws Exception {
        login();
        HuaweiAccountAgent.getInstance().doGetAntiAddictionInfo(mHost);
        // No session has begun since login, so the failure comes first; the pause and resume then
        // begin one for the calls below.
        assertTrue(logged("onGetAntiAddictionInfoFail 2"));
        mController.pause().resume();

        PlayersClientImpl.sIsRealName = true;
        PlayersClientImpl.sIsAdult = true;
        HuaweiAccountAgent.getInstance().doGetAntiAddictionInfo(mHost);
        // A real-name adult is reported as 18, and a real-name minor as 16.
        assertTrue(logged("onGetAntiAddictionInfoSuccess 18"));
        PlayersClientImpl.sIsAdult = false;
        HuaweiAccountAgent.getInstance().doGetAntiAddictionInfo(mHost);
        assertTrue(logged("onGetAntiAddictionInfoSuccess 16"));

        PlayersClientImpl.sIsRealName = false;
        // Cleared so that the earlier failure line cannot satisfy the check.
        ShadowLog.clear();
        HuaweiAccountAgent.getInstance().doGetAntiAddictionInfo(mHost);
        assertTrue(logged("onGetAntiAddictionInfoFail 2"));

        PlayersClientImpl.sIsRealName = true;
        // Pausing ends the session, so even a real-name player now gets the failure.
        mController.pause();
        ShadowLog.clear();
        HuaweiAccountAgent.getInstance().doGetAntiAddictionInfo(mHost);
        assertTrue(logged("onGetAntiAddictionInfoFail 2"));
    }

    @Test
    public void paidPurchaseSucceedsWithItsOrder() throws Exception {
        Iap.sPayNext = true;
        payAtCheckout("gems-paid");
        waitUntil(() -> lastPayFinish() != null);
        // The fields are the product, two codes, an empty message (hence the double space) and 32
        // hex digits.
        assertTrue(lastPayFinish().matches("onPayFinish gems-paid 0 0  [0-9a-f]{32}"));
    }

    @Test
    public void unpaidRefusedUnsupportedAndSignedOutPurchasesFinish() throws Exception {
        // Without sPayNext the checkout answers 60000, and the agent finishes with codes 2 and 0.
        payAtCheckout("gems-unpaid");
        assertTrue(lastPayFinish().matches("onPayFinish gems-unpaid 2 0  [0-9a-f]{32}"));

        pay(null);
        waitUntil(() -> lastPayFinish().startsWith("onPayFinish null"));
        assertEquals("onPayFinish null 1 1001 下单失败，参数错误 ", lastPayFinish());

        // isEnvReady now fails before checkout, and status 60054 gives the region message.
        Iap.sEnvStatus = new Status(60054, "area not supported", null);
        pay("gems-area");
        assertEquals("onPayFinish gems-area 1 0 支付失败，当前区域不支持购买！ ", lastPayFinish());

        // A 60050 status with a resolution makes the agent open the sign-in page. A cancel ends
        // the purchase, while signing in goes on to checkout, hence the second
        // answerStartedActivity.
        Iap.sEnvStatus = new Status(60050, "not logged in", new Intent(mHost, HuaweiIdSignInActivity.class));
        HuaweiIdSignInActivity.sUserCancels = true;
        pay("gems-signed-out");
        answerStartedActivity();
        assertEquals("onPayFinish gems-signed-out 1 0 支付失败，请登录后再支付！ ", lastPayFinish());
        HuaweiIdSignInActivity.sUserCancels = false;
        pay("gems-signed-in");
        answerStartedActivity();
        answerStartedActivity();
        assertTrue(lastPayFinish().matches("onPayFinish gems-signed-in 2 0  [0-9a-f]{32}"));
    }

    @Test
    public void ownedPurchasesAreConsumedSoTheNextGoesThrough() throws Exception {
        Iap.sPayNext = true;
        payAtCheckout("gems-owned");
        waitUntil(() -> lastPayFinish().startsWith("onPayFinish gems-owned 0"));

        // The first purchase is still owned, so checkout answers 60051; the third purchase going
        // through shows the agent consumed it after this failure.
        payAtCheckout("gems-owned");
        assertTrue(lastPayFinish().startsWith("onPayFinish gems-owned 1 0 支付失败，上次购买未完成，请稍后再试"));
        Iap.sPayNext = true;
        payAtCheckout("gems-owned");
        waitUntil(() -> lastPayFinish().startsWith("onPayFinish gems-owned 0"));

        mServer.stop();
        HuaweiAccountAgent.getInstance().login(mHost);
        answerStartedActivity();
        waitForLog("onLoginFail 登录失败，请检查网络连接");
        // Assigned to mServer so that stopGame stops this running server rather than the one
        // already stopped.
        mServer = new GameServer(AppInfoUtil.getProperty("App_DebugServer", null));
        mServer.start();
        Iap.sPayNext = true;
        payAtCheckout("gems-owned");
        waitUntil(() -> lastPayFinish().startsWith("onPayFinish gems-owned 0"));
    }
}
