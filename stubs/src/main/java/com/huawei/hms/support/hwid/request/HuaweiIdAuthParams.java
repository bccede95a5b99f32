/* Stand-in for the Huawei HMS account SDK (sign-in is not rebuilt): plain, only what the plug-in calls. */
package com.huawei.hms.support.hwid.request;

public class HuaweiIdAuthParams {

    public static final HuaweiIdAuthParams DEFAULT_AUTH_REQUEST_PARAM_GAME = new HuaweiIdAuthParams();
}
