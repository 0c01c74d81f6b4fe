/*
 * Write-only request carrying one report of device and client details: callers set fields through
 * setters, and nothing here reads them back. Its message ID comes from the shared enum at class
 * load. Unset string fields stay null and int fields stay 0. The two heap fields are boxed
 * Integers, so they can stay null, which keeps a missing heap reading distinct from zero.
 */
package com.bralevo.system.gateway.security.authentication.messages;

import com.bralevo.core.messages.api.RequestMessage;
import com.bralevo.system.common.types.messages.MessagesEnum;

/**
 * Client and device statistics sent after a casino login.
 */
public class StatCollectRequest extends RequestMessage {
    public static final Integer ID = MessagesEnum.SystemStatCollectRequest.getId();

    private String plugins;
    private int cpuCount;
    private String cpuName;
    private String cpuSpeed;
    private String platform;
    /**
     * A plain int, so an unset RAM size reads as 0 rather than null.
     */
    private int ramSize;
    /**
     * Boxed, matching the Integer in whole megabytes that AndroidUtils.getTotalMemoryInMb and
     * getFreeMemoryInMb return.
     */
    private Integer totalHeapMemory;
    private Integer freeHeapMemory;
    private String graphicsCard;
    private String graphicsDriver;
    private String browser;
    private String browserVersion;
    private int colorDepth;
    private String osVersion;
    /**
     * A single string, whereas AndroidUtils.getWidth and getHeight give two ints in pixels; the
     * caller decides how they are combined.
     */
    private String screenResolution;
    private String clientVersion;
    /**
     * Held as a string, not a time type, so its format is whatever the caller sends.
     */
    private String clientTime;
    private String timeZone;
    /**
     * Unlike timeZone, this is a number; an unset offset is 0, the same as a real offset of zero.
     */
    private int timeZoneOffset;
    private String language;

    public StatCollectRequest() {
        super(ID);
    }

    public void setPlugins(String plugins) {
        this.plugins = plugins;
    }

    public void setCpuCount(int cpuCount) {
        this.cpuCount = cpuCount;
    }

    public void setCpuName(String cpuName) {
        this.cpuName = cpuName;
    }

    public void setCpuSpeed(String cpuSpeed) {
        this.cpuSpeed = cpuSpeed;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setRamSize(int ramSize) {
        this.ramSize = ramSize;
    }

    public void setTotalHeapMemory(Integer totalHeapMemory) {
        this.totalHeapMemory = totalHeapMemory;
    }

    public void setFreeHeapMemory(Integer freeHeapMemory) {
        this.freeHeapMemory = freeHeapMemory;
    }

    public void setGraphicsCard(String graphicsCard) {
        this.graphicsCard = graphicsCard;
    }

    public void setGraphicsDriver(String graphicsDriver) {
        this.graphicsDriver = graphicsDriver;
    }

    public void setBrowser(String browser) {
        this.browser = browser;
    }

    public void setBrowserVersion(String browserVersion) {
        this.browserVersion = browserVersion;
    }

    public void setColorDepth(int colorDepth) {
        this.colorDepth = colorDepth;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public void setScreenResolution(String screenResolution) {
        this.screenResolution = screenResolution;
    }

    public void setClientVersion(String clientVersion) {
        this.clientVersion = clientVersion;
    }

    public void setClientTime(String clientTime) {
        this.clientTime = clientTime;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }

    public void setTimeZoneOffset(int timeZoneOffset) {
        this.timeZoneOffset = timeZoneOffset;
    }

    public void setLanguage(String language) {
        this.language = language;
    }
}
