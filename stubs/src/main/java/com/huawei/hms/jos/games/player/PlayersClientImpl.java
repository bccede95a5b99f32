/* Stand-in for the Huawei HMS games SDK (not served): plain, only what the plug-in calls. */
package com.huawei.hms.jos.games.player;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.jos.games.PlayersClient;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.hwid.result.AuthHuaweiId;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

/**
 * GAMEBEGIN opens a transaction and GAMEEND closes it; the extra info is given only for an open
 * transaction. The account's real-name and adult flags are what a test sets.
 */
public class PlayersClientImpl implements PlayersClient {

    public static final int STATUS_UNKNOWN_TRANSACTION = 7006;

    public static boolean sIsRealName;
    public static boolean sIsAdult;

    private static final Set<String> sTransactions = new HashSet<>();

    private final AuthHuaweiId mAccount;

    public PlayersClientImpl(AuthHuaweiId account) {
        mAccount = account;
    }

    @Override
    public Task<Player> getCurrentPlayer() {
        return new Task<>(new Player(mAccount), null);
    }

    @Override
    public Task<String> submitPlayerEvent(String playerId, String eventId, String eventType) {
        if ("GAMEBEGIN".equals(eventType)) {
            String transactionId = UUID.randomUUID().toString();
            sTransactions.add(transactionId);
            return new Task<>("{\"transactionId\":\"" + transactionId + "\"}", null);
        }
        if (sTransactions.remove(eventId)) {
            return new Task<>(UUID.randomUUID().toString(), null);
        }
        return new Task<>(null, new ApiException(new Status(STATUS_UNKNOWN_TRANSACTION, "unknown transaction", null)));
    }

    @Override
    public Task<PlayerExtraInfo> getPlayerExtraInfo(String transactionId) {
        if (sTransactions.contains(transactionId)) {
            return new Task<>(new PlayerExtraInfo(sIsRealName, sIsAdult), null);
        }
        return new Task<>(null, new ApiException(new Status(STATUS_UNKNOWN_TRANSACTION, "unknown transaction", null)));
    }
}
