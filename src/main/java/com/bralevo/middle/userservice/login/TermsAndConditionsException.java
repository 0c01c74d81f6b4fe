package com.bralevo.middle.userservice.login;

/**
 * The login waits for the player to accept the terms and conditions at the URL.
 */
public class TermsAndConditionsException extends Exception {
    private final String url;
    private final String versionReference;

    public TermsAndConditionsException(String url, String versionReference) {
        super("Terms and conditions to accept: " + versionReference);
        this.url = url;
        this.versionReference = versionReference;
    }

    public String getUrl() {
        return url;
    }

    public String getVersionReference() {
        return versionReference;
    }
}
