package com.bralevo.middle.model.config.promotions;

import com.google.gson.annotations.SerializedName;
import com.bralevo.middle.model.promotions.PromotionInfo;

import java.util.List;

/**
 * A list of promotions: the promotions page's, with its view type, or one banner's.
 */
public class PromotionsPageContentConfig {
    @SerializedName("view_type")
    private String viewType;
    @SerializedName("promotions")
    private List<PromotionInfo> promotions;

    public String getViewType() {
        return viewType;
    }

    public List<PromotionInfo> getPromotions() {
        return promotions;
    }

    /**
     * The promotion with this path, or null.
     */
    public PromotionInfo getPromotion(String promoPath) {
        for (PromotionInfo promotion : promotions) {
            if (promotion.getPath().equals(promoPath)) {
                return promotion;
            }
        }
        return null;
    }
}
