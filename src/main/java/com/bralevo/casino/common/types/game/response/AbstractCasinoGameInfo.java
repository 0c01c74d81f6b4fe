package com.bralevo.casino.common.types.game.response;

import com.bralevo.core.common.types.api.IData;

/**
 * Base of the payloads of casino game replies and notifications.
 */
public abstract class AbstractCasinoGameInfo implements IData {
}
