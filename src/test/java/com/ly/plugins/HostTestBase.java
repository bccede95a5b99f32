/*
 * Before each test it clears both agents' singletons, builds and resumes HostActivity, and starts
 * a GameServer at the App_DebugServer address, which stopGame stops afterwards. Tests see the
 * plug-in only through log lines, which logged matches by prefix and waitUntil polls for.
 * answerStartedActivity plays the screen the plug-in opened and feeds that screen's result back to
 * the host.
 */
package com.ly.plugins;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.ly.plugins.market.HuaweiAccountAgent;
import com.ly.plugins.market.HuaweiPayAgent;
import com.ly.utils.AppInfoUtil;

import gameserver.GameServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import java.util.function.BooleanSupplier;

/**
 * Starts the game anew for each test (fresh agents, HostActivity, the stand-in game server) and
 * waits for what the plug-in reports.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class HostTestBase {

    protected ActivityController<HostActivity> mController;
    protected HostActivity mHost;
    protected GameServer mServer;

    @Before
    public void startGame() throws Exception {
        // Captured log lines are also printed, so a failing test shows the plug-in's trail.
        ShadowLog.stream = System.out;
        for (Class<?> agent : new Class<?>[]{HuaweiAccountAgent.class, HuaweiPayAgent.class}) {
            // Clears the static mInstance field of each agent class, so no agent state from an
            // earlier test carries over.
            java.lang.reflect.Field instance = agent.getDeclaredField("mInstance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        // setup() takes the activity through create, start and resume, so the agents' init is
        // logged before a test body starts.
        mController = Robolectric.buildActivity(HostActivity.class).setup();
        mHost = mController.get();
        mServer = new GameServer(AppInfoUtil.getProperty("App_DebugServer", null));
        mServer.start();
    }

    @After
    public void stopGame() {
        mServer.stop();
    }

    protected static boolean logged(String tag, String prefix) {
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(log -> log.msg.startsWith(prefix));
    }

    protected static boolean logged(String prefix) {
        return logged(HostActivity.TAG, prefix);
    }

    /** Runs the main looper until the condition holds, for ten seconds at most. */
    protected static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1000; i++) {
            // Idling first runs the tasks posted to the main looper, so replies handed to the main
            // thread are seen before the condition is read.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(10);
        }
        fail("timed out");
    }

    protected static void waitForLog(String prefix) throws InterruptedException {
        waitUntil(() -> logged(prefix));
    }

    /** Lets the Activity that the plug-in started answer, and hands its result back to the host. */
    @SuppressWarnings("unchecked")
    protected void answerStartedActivity() throws Exception {
        ShadowActivity host = shadowOf(mHost);
        waitUntil(() -> host.peekNextStartedActivityForResult() != null);
        Intent intent = host.getNextStartedActivityForResult().intent;
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // Only onCreate is run, because the sign-in and checkout pages set their result and finish
        // there.
        Activity started = Robolectric.buildActivity(type, intent).create().get();
        // receiveResult matches the intent to the host's request and calls its onActivityResult
        // with that code and data.
        host.receiveResult(intent, shadowOf(started).getResultCode(), shadowOf(started).getResultIntent());
    }
}
