package com.bralevo.casino.common.types.game;

import com.bralevo.system.common.types.messages.MessagesEnum;

/**
 * Casino game messages with their wire ids. The table-game login keeps the id MessagesEnum gives
 * it; the first commit names no id for the others, so they take ids from 53001 on, which no other
 * message uses.
 */
public enum MessagesEnumCasino {
    CasinoTableGameLoginRequest(MessagesEnum.CasinoTableGameLoginRequest.getId()),
    CasinoGenericGameRequest(53001),
    CasinoPlayerDialogSubmitRequest(53002),
    CasinoPlayerDialogSubmitFailureRequest(53003),
    CasinoPlayerToasterDialogNotification(53004),
    CasinoMathlessConfigedSpinRequest(53005);

    private Integer id;

    MessagesEnumCasino(Integer id) {
        this.id = id;
    }

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name();
    }
}
