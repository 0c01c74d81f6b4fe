package com.bralevo.system.common.types.galaxy;

/**
 * Helpers for keeping secrets out of logs.
 */
public final class SecurityUtils {
    private static final int VISIBLE = 4;

    private SecurityUtils() {
    }

    /**
     * The token with all but its last four characters replaced by '*'; null stays null.
     */
    public static String getMaskedToken(String token) {
        if (token == null) {
            return null;
        }
        StringBuilder masked = new StringBuilder();
        for (int i = 0; i < token.length(); i++) {
            masked.append(i < token.length() - VISIBLE ? '*' : token.charAt(i));
        }
        return masked.toString();
    }
}
