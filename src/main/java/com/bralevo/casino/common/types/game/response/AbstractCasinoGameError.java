/*
 * Holds the numeric code of a casino game error. A subclass fixes the code through the
 * constructor, and no setter changes it later.
 */
package com.bralevo.casino.common.types.game.response;

import com.bralevo.core.common.types.api.IData;

/**
 * Base of the payloads of casino game errors.
 */
public abstract class AbstractCasinoGameError implements IData {
    private int errorCode;

    protected AbstractCasinoGameError(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    @Override
    public String toString() {
        // For example, code 7 prints as errorCode=7.
        return "errorCode=" + errorCode;
    }
}
