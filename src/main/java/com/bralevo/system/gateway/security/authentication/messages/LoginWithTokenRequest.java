/*
 * Write-only request for a casino login by token: callers fill its fields through setters, and the
 * class has no getters, so nothing here reads the values back. Its message ID comes from the
 * shared enum at class load and is passed to the superclass. Fields left unset keep Java's
 * defaults: null for the strings and the game mode, false for both booleans.
 */
package com.bralevo.system.gateway.security.authentication.messages;

import com.bralevo.core.messages.api.RequestMessage;
import com.bralevo.system.common.types.api.game.GameMode;
import com.bralevo.system.common.types.messages.MessagesEnum;

/**
 * Casino login with a temporary token issued by UMS.
 */
public class LoginWithTokenRequest extends RequestMessage {
    public static final Integer ID = MessagesEnum.SystemLoginWithTokenRequest.getId();

    private String userName;
    private String token;
    private String casinoName;
    /**
     * GameMode declares only REAL_MONEY, so this holds that value or null.
     */
    private GameMode gameMode;
    /**
     * AndroidUtils.getVersionName can return null, which this setter accepts and keeps as it is.
     */
    private String clientVersion;
    private String language;
    private String deviceId;
    private String clientPlatform;
    private String clientType;
    private boolean multiDialogSupport;
    private String deliveryPlatform;
    private String deviceFamily;
    private String osName;
    /**
     * Stays false when setForceLogin is never called.
     */
    private boolean forceLogin;

    public LoginWithTokenRequest() {
        super(ID);
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setCasinoName(String casinoName) {
        this.casinoName = casinoName;
    }

    public void setGameMode(GameMode gameMode) {
        this.gameMode = gameMode;
    }

    public void setClientVersion(String clientVersion) {
        this.clientVersion = clientVersion;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setClientPlatform(String clientPlatform) {
        this.clientPlatform = clientPlatform;
    }

    public void setClientType(String clientType) {
        this.clientType = clientType;
    }

    public void setMultiDialogSupport(boolean multiDialogSupport) {
        this.multiDialogSupport = multiDialogSupport;
    }

    public void setDeliveryPlatform(String deliveryPlatform) {
        this.deliveryPlatform = deliveryPlatform;
    }

    public void setDeviceFamily(String deviceFamily) {
        this.deviceFamily = deviceFamily;
    }

    public void setOsName(String osName) {
        this.osName = osName;
    }

    public void setForceLogin(boolean forceLogin) {
        this.forceLogin = forceLogin;
    }
}
