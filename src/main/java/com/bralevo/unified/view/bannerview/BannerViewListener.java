package com.bralevo.unified.view.bannerview;

import com.bralevo.middle.model.promotions.PromotionInfo;

/**
 * Told what was tapped on a promotions banner.
 */
public interface BannerViewListener {
    void bannerSelected(PromotionInfo promo);

    void promotionsMoreButtonClicked();

    void onMoreInfoClicked(String url);
}
