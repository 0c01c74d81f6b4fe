package com.bralevo.middle.userservice;

import com.bralevo.middle.model.config.LicenseeEnvironmentConfig;

import java.util.Locale;

/**
 * How a typed user name is sent to the licensee's servers: without surrounding blanks and in
 * capitals, as the servers know their players case-blind.
 */
public class CredentialPolicy {

    public String convertUsername(String username, LicenseeEnvironmentConfig config) {
        return username == null ? null : username.trim().toUpperCase(Locale.ROOT);
    }
}
