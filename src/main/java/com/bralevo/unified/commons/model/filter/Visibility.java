package com.bralevo.unified.commons.model.filter;

/**
 * The user states a filtered item can be limited to.
 */
public enum Visibility {
    loggedOut, loggedIn, loggedInWithDeposit
}
