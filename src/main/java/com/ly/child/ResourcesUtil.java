/*
 * Finds a layout's resource id by name in the application's own package, using the Application
 * stored in PluginUtil; getIdentifier returns 0 when no layout has that name.
 */
package com.ly.child;

import android.app.Application;

public class ResourcesUtil {

    public static int getLayoutId(String name) {
        Application application = PluginUtil.getApplication();
        return application.getResources().getIdentifier(name, "layout", application.getPackageName());
    }
}
