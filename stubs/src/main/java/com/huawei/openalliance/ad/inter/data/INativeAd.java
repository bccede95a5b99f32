/* Stand-in for the Huawei ads SDK (ad services are not rebuilt): plain, only what the plug-in calls. */
package com.huawei.openalliance.ad.inter.data;

import java.util.ArrayList;
import java.util.List;

/**
 * A native ad as a caller makes it available: a class here, with the values it is given.
 */
public class INativeAd {

    private final String mTitle;
    private final String mLabel;
    private final int mCreativeType;
    private final AppInfo mAppInfo;
    private final ImageInfo mIcon;
    private final List<ImageInfo> mImageInfos = new ArrayList<>();

    public INativeAd(String title, String label, int creativeType, AppInfo appInfo, String iconUrl, String... imageUrls) {
        mTitle = title;
        mLabel = label;
        mCreativeType = creativeType;
        mAppInfo = appInfo;
        mIcon = iconUrl == null ? null : new ImageInfo(iconUrl);
        for (String imageUrl : imageUrls) {
            mImageInfos.add(new ImageInfo(imageUrl));
        }
    }

    public String getTitle() {
        return mTitle;
    }

    public String getLabel() {
        return mLabel;
    }

    public int getCreativeType() {
        return mCreativeType;
    }

    public AppInfo getAppInfo() {
        return mAppInfo;
    }

    public ImageInfo getIcon() {
        return mIcon;
    }

    public List<ImageInfo> getImageInfos() {
        return mImageInfos;
    }
}
