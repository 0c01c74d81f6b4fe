/*
 * Abstract base for login requests that carries 21 client and device fields; each subclass
 * supplies its own message ID through one of two constructors. The ID-only constructor leaves
 * every field at its default, while the full one copies each argument into its field. The fields
 * have no setters or getters, so after construction toString is the only member that reads them
 * back.
 */
package com.bralevo.system.gateway.security.authentication.messages.galaxy;

import com.bralevo.core.messages.api.RequestMessage;

/**
 * The client and device fields common to the UMS login requests.
 */
public abstract class OGPSystemBaseLoginRequest extends RequestMessage {
    private String clientPlatform;
    private String clientType;
    private String clientVersion;
    /**
     * A plain int, so it prints as 0 when never set; errorLevel is an Integer and prints as null
     * instead.
     */
    private int realMode;
    private String ipAddress;
    private String languageCode;
    private String kioskCode;
    private String clientSkin;
    private String timeZoneId;
    private String casinoName;
    private Integer errorLevel;
    private String deviceType;
    private String deliveryPlatform;
    private String deviceBrowser;
    private String osName;
    private String osVersion;
    private String deviceId;
    private String deviceFamily;
    private String gameType;
    private String gameTypePrefix;
    private String clientChannel;

    /**
     * Leaves all 21 fields null, or 0 for realMode; they are private and have no setters, so they
     * then stay that way.
     */
    protected OGPSystemBaseLoginRequest(Integer id) {
        super(id);
    }

    /**
     * Arguments are positional and mostly Strings, so swapping two of them still compiles but
     * silently stores each value under the other's name; keep call sites in exactly this order.
     */
    protected OGPSystemBaseLoginRequest(Integer id,
            String clientPlatform,
            String clientType,
            String clientVersion,
            int realMode,
            String ipAddress,
            String languageCode,
            String kioskCode,
            String clientSkin,
            String timeZoneId,
            String casinoName,
            Integer errorLevel,
            String deviceType,
            String deliveryPlatform,
            String deviceBrowser,
            String osName,
            String osVersion,
            String deviceId,
            String deviceFamily,
            String gameType,
            String gameTypePrefix,
            String clientChannel) {
        super(id);
        this.clientPlatform = clientPlatform;
        this.clientType = clientType;
        this.clientVersion = clientVersion;
        this.realMode = realMode;
        this.ipAddress = ipAddress;
        this.languageCode = languageCode;
        this.kioskCode = kioskCode;
        this.clientSkin = clientSkin;
        this.timeZoneId = timeZoneId;
        this.casinoName = casinoName;
        this.errorLevel = errorLevel;
        this.deviceType = deviceType;
        this.deliveryPlatform = deliveryPlatform;
        this.deviceBrowser = deviceBrowser;
        this.osName = osName;
        this.osVersion = osVersion;
        this.deviceId = deviceId;
        this.deviceFamily = deviceFamily;
        this.gameType = gameType;
        this.gameTypePrefix = gameTypePrefix;
        this.clientChannel = clientChannel;
    }

    @Override
    public String toString() {
        // String concatenation prints null fields as the word null, and the superclass's own text
        // comes last, after a comma.
        return "clientPlatform=" + clientPlatform + ", clientType=" + clientType + ", clientVersion=" + clientVersion
                + ", realMode=" + realMode + ", ipAddress=" + ipAddress + ", languageCode=" + languageCode
                + ", kioskCode=" + kioskCode + ", clientSkin=" + clientSkin + ", timeZoneId=" + timeZoneId
                + ", casinoName=" + casinoName + ", errorLevel=" + errorLevel + ", deviceType=" + deviceType
                + ", deliveryPlatform=" + deliveryPlatform + ", deviceBrowser=" + deviceBrowser + ", osName=" + osName
                + ", osVersion=" + osVersion + ", deviceId=" + deviceId + ", deviceFamily=" + deviceFamily
                + ", gameType=" + gameType + ", gameTypePrefix=" + gameTypePrefix + ", clientChannel=" + clientChannel
                + ", " + super.toString();
    }
}
