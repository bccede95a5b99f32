/* Stand-in for the Huawei HMS games SDK (not served): plain, only what the plug-in calls. */
package com.huawei.hms.jos.games.player;

import com.huawei.hms.support.hwid.result.AuthHuaweiId;

/**
 * The signed-in account's player, signed at the time it was fetched; it has no images.
 */
public class Player {

    private final AuthHuaweiId mAccount;
    private final String mSignTs = String.valueOf(System.currentTimeMillis() / 1000);

    Player(AuthHuaweiId account) {
        mAccount = account;
    }

    public String getPlayerId() {
        return mAccount.getOpenId();
    }

    public String getDisplayName() {
        return mAccount.getDisplayName();
    }

    /**
     * Always 1 here, while HMS gives the player's actual level.
     */
    public int getLevel() {
        return 1;
    }

    public String getSignTs() {
        return mSignTs;
    }

    public String getPlayerSign() {
        return Integer.toHexString((getPlayerId() + mSignTs).hashCode());
    }

    public boolean hasIconImage() {
        return false;
    }

    public String getIconImageUri() {
        return null;
    }

    public boolean hasHiResImage() {
        return false;
    }

    public String getHiResImageUri() {
        return null;
    }
}
