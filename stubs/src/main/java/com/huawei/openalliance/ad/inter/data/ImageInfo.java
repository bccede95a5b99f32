/* Stand-in for the Huawei ads SDK (ad services are not rebuilt): plain, only what the plug-in calls. */
package com.huawei.openalliance.ad.inter.data;

public class ImageInfo {

    private final String mUrl;

    public ImageInfo(String url) {
        mUrl = url;
    }

    public String getUrl() {
        return mUrl;
    }
}
