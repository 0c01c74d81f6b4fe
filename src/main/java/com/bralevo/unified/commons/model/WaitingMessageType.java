package com.bralevo.unified.commons.model;

/**
 * When the server wants a waiting message shown.
 */
public enum WaitingMessageType {
    LOGIN,
    BONUS,
    ALERT,
    LOGOUT,
    BEFORE_LOGOUT
}
