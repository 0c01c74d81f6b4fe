package com.bralevo.middle.userservice.login;

/**
 * The login waits for the player to change the password; the message says why.
 */
public class ChangePasswordException extends Exception {
    public ChangePasswordException(String message) {
        super(message);
    }
}
