/* Stand-in for the Huawei HMS account SDK (sign-in is not rebuilt): plain, only what the plug-in calls. */
package com.huawei.hms.support.hwid.request;

public class HuaweiIdAuthParamsHelper {

    private final HuaweiIdAuthParams mParams;

    public HuaweiIdAuthParamsHelper(HuaweiIdAuthParams params) {
        mParams = params;
    }

    public HuaweiIdAuthParams createParams() {
        return mParams;
    }
}
