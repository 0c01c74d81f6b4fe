package com.bralevo.middle.promotions;

import com.bralevo.middle.lobby.model.promotions.BannerInfo;
import com.bralevo.middle.lobby.model.promotions.PagePromotionInfo;

import java.util.List;

import rx.Observable;

/**
 * The promotions the current user may see; the lists emit again when the user state changes.
 */
public interface Promotions {
    Observable<List<PagePromotionInfo>> getPagePromotions();

    Observable<PagePromotionInfo> getPagePromotion(String promoPath);

    Observable<List<BannerInfo>> getBannerPromotions(String bannerId);
}
