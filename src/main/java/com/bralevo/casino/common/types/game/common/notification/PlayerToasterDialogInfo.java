/*
 * Holds a toaster dialog description as an unparsed JSON string in an AbstractCasinoGameInfo
 * payload; the setter and getter pass the text through unchanged, and toString quotes it, printing
 * 'null' when unset.
 */
package com.bralevo.casino.common.types.game.common.notification;

import com.bralevo.casino.common.types.game.response.AbstractCasinoGameInfo;

public class PlayerToasterDialogInfo extends AbstractCasinoGameInfo {
    private String dialogInfoJson;

    public String getDialogInfoJson() {
        return dialogInfoJson;
    }

    public void setDialogInfoJson(String dialogInfoJson) {
        this.dialogInfoJson = dialogInfoJson;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("PlayerToasterDialogInfo{");
        sb.append("dialogInfoJson='").append(dialogInfoJson).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
