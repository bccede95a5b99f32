/*
 * Holds the Application handed to init and offers small helpers on it; init must run before
 * getApplication, dp2px or getScreenWidth is used.
 */
package com.ly.child;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;

public class PluginUtil {

    private static Application sApplication;

    public static void init(Application application) {
        sApplication = application;
    }

    public static Application getApplication() {
        return sApplication;
    }

    public static void runOnUiThread(Runnable runnable) {
        // Always posts, so the runnable runs later on the main thread even when called from the
        // main thread.
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public static boolean isScreenPortrait(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    public static int dp2px(float dp) {
        // Adding 0.5 before truncating rounds to the nearest pixel: 10 dp at density 2.75 is 27.5,
        // plus 0.5 gives 28.
        return (int) (dp * sApplication.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth() {
        return sApplication.getResources().getDisplayMetrics().widthPixels;
    }
}
