/*
 * The first getProperty call loads the asset file, and the id and debug getters read through it.
 * The device id and package name come from the Application held by PluginUtil, which must be
 * initialised first.
 */
package com.ly.utils;

import android.provider.Settings;

import com.ly.child.PluginUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Settings of the plug-in, read once from assets/plugin_config.properties.
 */
public class AppInfoUtil {

    private static Properties sProperties;

    /**
     * Synchronized so that racing first calls load the file only once. If loading fails, the stack
     * trace is printed and the empty Properties is kept, so every key returns its default and no
     * reload is attempted.
     */
    public static synchronized String getProperty(String key, String defaultValue) {
        if (sProperties == null) {
            sProperties = new Properties();
            try (InputStream in = PluginUtil.getApplication().getAssets().open("plugin_config.properties")) {
                sProperties.load(in);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return sProperties.getProperty(key, defaultValue);
    }

    public static boolean getPropertyBoolean(String key, boolean defaultValue) {
        // Boolean.parseBoolean gives true only for "true" in any letter case: a missing key falls
        // back to the default's text, while a stored "yes" reads as false.
        return Boolean.parseBoolean(getProperty(key, String.valueOf(defaultValue)));
    }

    public static String getAppId() {
        return getProperty("App_Id", "");
    }

    public static String getAppProjectId() {
        return getProperty("App_ProjectId", "");
    }

    public static String getAppChannelId() {
        return getProperty("App_ChannelId", "");
    }

    public static boolean isDebug() {
        return getPropertyBoolean("App_Debug", false);
    }

    public static String getDeviceId() {
        return Settings.Secure.getString(PluginUtil.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getPackageName() {
        return PluginUtil.getApplication().getPackageName();
    }
}
