package com.bralevo.core.client.ums.info;

import com.bralevo.core.common.types.api.IData;

/**
 * A bonus offered to the player in a window session: its id, its text, whether it has games to
 * list and whether its dialog stays until the player closes it.
 */
public class BonusNotificationInfo implements IData {
    private String remoteBonusId;
    private String message;
    private boolean hasGames;
    private boolean manualClose;

    public String getRemoteBonusId() {
        return remoteBonusId;
    }

    public String getMessage() {
        return message;
    }

    public boolean hasGames() {
        return hasGames;
    }

    public boolean isManualClose() {
        return manualClose;
    }
}
