/* Stand-in for the Huawei ads SDK (ad services are not rebuilt): plain, only what the plug-in calls. */
package com.huawei.openalliance.ad.inter.data;

public class BannerSize {

    public static final BannerSize BANNER = new BannerSize();
}
