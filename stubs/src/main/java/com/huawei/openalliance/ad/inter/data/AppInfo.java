/* Stand-in for the Huawei ads SDK (ad services are not rebuilt): plain, only what the plug-in calls. */
package com.huawei.openalliance.ad.inter.data;

public class AppInfo {

    private final String mAppName;
    private final String mAppDesc;
    private final String mIconUrl;

    public AppInfo(String appName, String appDesc, String iconUrl) {
        mAppName = appName;
        mAppDesc = appDesc;
        mIconUrl = iconUrl;
    }

    public String getAppName() {
        return mAppName;
    }

    public String getAppDesc() {
        return mAppDesc;
    }

    public String getIconUrl() {
        return mIconUrl;
    }
}
