/*
 * Immutable pairing of a promotion with how the promotions page draws it: an optional content
 * style and a view type name.
 */
package com.bralevo.middle.lobby.model.promotions;

import android.support.annotation.Nullable;

import com.bralevo.middle.model.config.lobby.style.Style;
import com.bralevo.middle.model.promotions.PromotionInfo;

/**
 * A promotion as the promotions page shows it.
 */
public class PagePromotionInfo {
    private final PromotionInfo promotion;
    /**
     * May be null when no style applies, so callers must check it before use.
     */
    private final Style contentStyle;
    private final String viewType;

    public PagePromotionInfo(PromotionInfo promotion, @Nullable Style contentStyle, String viewType) {
        this.promotion = promotion;
        this.contentStyle = contentStyle;
        this.viewType = viewType;
    }

    public PromotionInfo getPromotion() {
        return promotion;
    }

    @Nullable
    public Style getContentStyle() {
        return contentStyle;
    }

    public String getViewType() {
        return viewType;
    }
}
