/* Stand-in for the Huawei HMS games SDK (not served): plain, only what the plug-in calls. */
package com.huawei.hms.jos.games.player;

public class PlayerExtraInfo {

    private final boolean mIsRealName;
    private final boolean mIsAdult;

    PlayerExtraInfo(boolean isRealName, boolean isAdult) {
        mIsRealName = isRealName;
        mIsAdult = isAdult;
    }

    public boolean getIsRealName() {
        return mIsRealName;
    }

    public boolean getIsAdult() {
        return mIsAdult;
    }
}
