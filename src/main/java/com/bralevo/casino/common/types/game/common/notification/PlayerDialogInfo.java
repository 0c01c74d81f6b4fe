/*
 * Carries a dialog description as a raw JSON string inside an AbstractCasinoGameInfo payload; the
 * text is stored and returned unparsed, so its shape is not checked here. toString wraps the value
 * in single quotes.
 */
package com.bralevo.casino.common.types.game.common.notification;

import com.bralevo.casino.common.types.game.response.AbstractCasinoGameInfo;

public class PlayerDialogInfo extends AbstractCasinoGameInfo {
    private String dialigInfoJson;

    public String getDialigInfoJson() {
        return dialigInfoJson;
    }

    public void setDialigInfoJson(String dialigInfoJson) {
        this.dialigInfoJson = dialigInfoJson;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("PlayerDialogInfo{");
        sb.append("dialigInfoJson='").append(dialigInfoJson).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
