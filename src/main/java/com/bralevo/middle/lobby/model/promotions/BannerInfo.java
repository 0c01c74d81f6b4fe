/*
 * Pairs a promotion with the style its banner is drawn in; both are fixed at construction.
 */
package com.bralevo.middle.lobby.model.promotions;

import com.bralevo.middle.model.config.lobby.style.Style;
import com.bralevo.middle.model.promotions.PromotionInfo;

/**
 * A promotion as a banner shows it.
 */
public class BannerInfo {
    private final PromotionInfo promotion;
    /**
     * The banner's style is passed in by the caller and is not read from the promotion.
     */
    private final Style bannerStyle;

    public BannerInfo(PromotionInfo promotion, Style bannerStyle) {
        this.promotion = promotion;
        this.bannerStyle = bannerStyle;
    }

    public PromotionInfo getPromotion() {
        return promotion;
    }

    public Style getBannerStyle() {
        return bannerStyle;
    }
}
