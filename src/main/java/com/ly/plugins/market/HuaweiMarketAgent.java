package com.ly.plugins.market;

import com.ly.utils.AppInfoUtil;

/**
 * The Huawei app id and cp id from the plug-in's settings.
 */
public class HuaweiMarketAgent {

    /**
     * Created on first use. Both ids are read at that point and fall back to empty strings when
     * missing.
     */
    private static HuaweiMarketAgent mInstance;

    public final String hw_appId = AppInfoUtil.getProperty("Huawei_AppId", "");

    public final String hw_cpId = AppInfoUtil.getProperty("Huawei_CpId", "");

    public static HuaweiMarketAgent getInstance() {
        if (mInstance == null) {
            mInstance = new HuaweiMarketAgent();
        }
        return mInstance;
    }
}
