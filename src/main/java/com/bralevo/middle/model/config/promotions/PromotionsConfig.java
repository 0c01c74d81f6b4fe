package com.bralevo.middle.model.config.promotions;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

/**
 * The promotions file of the config: the promotions page and the banners by banner id.
 */
public class PromotionsConfig {
    @SerializedName("page")
    private PromotionsPageContentConfig page;
    @SerializedName("banners")
    private Map<String, PromotionsPageContentConfig> banners;

    public PromotionsPageContentConfig getPage() {
        return page;
    }

    public Map<String, PromotionsPageContentConfig> getBanners() {
        return banners;
    }
}
