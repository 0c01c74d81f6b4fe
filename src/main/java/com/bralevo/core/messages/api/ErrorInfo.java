/*
 * Error payload, either decoded from JSON or built locally from a code and a description.
 */
package com.bralevo.core.messages.api;

import com.bralevo.core.common.types.api.IData;

/**
 * Payload of an error reply: a code and the server's description.
 */
public class ErrorInfo implements IData {
    private int errorCode;
    private String description;

    /**
     * Gson uses this constructor, so a key missing from the body leaves errorCode at 0 and
     * description null.
     */
    public ErrorInfo() {
    }

    public ErrorInfo(int errorCode, String description) {
        this.errorCode = errorCode;
        this.description = description;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getDescription() {
        return description;
    }

    @Override
    public String toString() {
        // For example, code 3 with no description prints errorCode=3, description=null.
        return "errorCode=" + errorCode + ", description=" + description;
    }
}
