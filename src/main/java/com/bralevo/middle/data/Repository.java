/*
 * Holds every loaded config as a plain mutable field with a getter and a setter, plus one UserInfo
 * instance. Each field is null until its setter runs. A setter replaces the whole object, so a
 * reader that kept an earlier object keeps seeing that one.
 */
package com.bralevo.middle.data;

import com.bralevo.middle.layouts.LayoutsConfig;
import com.bralevo.middle.model.config.FeatureConfig;
import com.bralevo.middle.model.config.InstallerConfig;
import com.bralevo.middle.model.config.LicenseeEnvironmentConfig;
import com.bralevo.middle.model.config.LicenseeSdkConfig;
import com.bralevo.middle.model.config.RegulationConfig;
import com.bralevo.middle.model.config.lobby.LobbyCommonStyles;
import com.bralevo.middle.model.config.lobby.LobbyContent;
import com.bralevo.middle.model.config.lobby.LobbyStyles;
import com.bralevo.middle.model.config.promotions.PromotionsConfig;
import com.bralevo.middle.model.config.promotions.PromotionsPageContentConfig;
import com.bralevo.unified.commons.model.UserInfo;

import java.util.Map;

/**
 * Holds the loaded configs in memory; ConfigManager fills it on every config load.
 */
public class Repository {
    /**
     * ConfigManager does not set this; it stays null until setInstallerConfig is called.
     */
    private InstallerConfig installerConfig;
    private LicenseeEnvironmentConfig licenseeEnvironmentConfig;
    private FeatureConfig featureConfig;
    private LicenseeSdkConfig sdkConfig;
    private RegulationConfig regulationConfig;
    private LayoutsConfig layoutsConfig;
    private LobbyContent content;
    private LobbyStyles styles;
    private LobbyCommonStyles commonStyles;
    /**
     * Private with no getter; the page and banner getters read through it.
     */
    private PromotionsConfig promotionsConfig;
    /**
     * Created once with the repository and never replaced, so every caller shares the same
     * UserInfo.
     */
    private final UserInfo userInfo = new UserInfo();

    public InstallerConfig getInstallerConfig() {
        return installerConfig;
    }

    public void setInstallerConfig(InstallerConfig installerConfig) {
        this.installerConfig = installerConfig;
    }

    public LicenseeEnvironmentConfig getLicenseeEnvironmentConfig() {
        return licenseeEnvironmentConfig;
    }

    public void setLicenseeEnvironmentConfig(LicenseeEnvironmentConfig licenseeEnvironmentConfig) {
        this.licenseeEnvironmentConfig = licenseeEnvironmentConfig;
    }

    /**
     * JsonAdapter and the lobby read this; it is null before the first config load.
     */
    public FeatureConfig getFeatureConfig() {
        return featureConfig;
    }

    public void setFeatureConfig(FeatureConfig featureConfig) {
        this.featureConfig = featureConfig;
    }

    public LicenseeSdkConfig getSdkConfig() {
        return sdkConfig;
    }

    public void setSdkConfig(LicenseeSdkConfig sdkConfig) {
        this.sdkConfig = sdkConfig;
    }

    public RegulationConfig getRegulationConfig() {
        return regulationConfig;
    }

    public void setRegulationConfig(RegulationConfig regulationConfig) {
        this.regulationConfig = regulationConfig;
    }

    public LayoutsConfig getLayoutsConfig() {
        return layoutsConfig;
    }

    public void setLayoutsConfig(LayoutsConfig layoutsConfig) {
        this.layoutsConfig = layoutsConfig;
    }

    public LobbyContent getContent() {
        return content;
    }

    /**
     * Replaced on each config load with the lobby.json of the current layout.
     */
    public void setContent(LobbyContent content) {
        this.content = content;
    }

    public LobbyStyles getStyles() {
        return styles;
    }

    public void setStyles(LobbyStyles styles) {
        this.styles = styles;
    }

    public LobbyCommonStyles getCommonStyles() {
        return commonStyles;
    }

    public void setCommonStyles(LobbyCommonStyles commonStyles) {
        this.commonStyles = commonStyles;
    }

    public void setPromotionsConfig(PromotionsConfig promotionsConfig) {
        this.promotionsConfig = promotionsConfig;
    }

    /**
     * Needs setPromotionsConfig to have been given a non-null config first; the page is read from
     * it on each call.
     */
    public PromotionsPageContentConfig getPromotionsPageContentConfig() {
        return promotionsConfig.getPage();
    }

    /**
     * Likewise reads the banner map from the current promotions config and returns whatever map it
     * holds.
     */
    public Map<String, PromotionsPageContentConfig> getPromotionsBannerConfig() {
        return promotionsConfig.getBanners();
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }
}
