/*
 * Builds the lobby's promotion and banner display models by pairing configured promotions with
 * their styles. Each method reads its configuration from Repository, passes the promotions through
 * ContentFilter, and maps what the filter emits into display objects on the returned Observable.
 * The page list drops any promotion whose id has no content style in the promotions page style.
 * The single-promotion lookup does not drop it and passes a null style instead. All banner entries
 * share the one style found under the banner id.
 */
package com.bralevo.middle.promotions;

import android.support.annotation.NonNull;

import com.bralevo.middle.data.Repository;
import com.bralevo.middle.data.content.ContentFilter;
import com.bralevo.middle.lobby.model.promotions.BannerInfo;
import com.bralevo.middle.lobby.model.promotions.PagePromotionInfo;
import com.bralevo.middle.model.config.lobby.LobbyCommonStyles;
import com.bralevo.middle.model.config.lobby.style.Style;
import com.bralevo.middle.model.config.promotions.PromotionsPageContentConfig;
import com.bralevo.middle.model.promotions.PromotionInfo;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class PromotionsImpl implements Promotions {

    private ContentFilter contentFilter;
    private Repository repository;

    public PromotionsImpl(@NonNull ContentFilter contentFilter, @NonNull Repository repository) {
        this.contentFilter = contentFilter;
        this.repository = repository;
    }

    @Override
    public Observable<List<PagePromotionInfo>> getPagePromotions() {
        // pageConfig and promotionsStyle are read once, when the Observable is built, and the
        // inner functions reuse those values for every list the filter emits. The promotion list
        // itself is fetched again from the repository on the next statement.
        final PromotionsPageContentConfig pageConfig = repository.getPromotionsPageContentConfig();
        final Style promotionsStyle = repository.getCommonStyles().getConfigStyle(LobbyCommonStyles.CONFIG_PROMOTIONS_PAGE);
        return contentFilter
                .filter(repository.getPromotionsPageContentConfig().getPromotions())
                .flatMap(new Func1<List<PromotionInfo>, Observable<List<PagePromotionInfo>>>() {
                    @Override
                    public Observable<List<PagePromotionInfo>> call(List<PromotionInfo> promotionInfos) {
                       // Each list from contentFilter is split into items, filtered and mapped,
                       // and then gathered back by toList. toList emits a single list once the
                       // items complete, so an empty input list yields an empty output list rather
                       // than nothing.
                       return Observable
                               .from(promotionInfos)
                               .filter(new Func1<PromotionInfo, Boolean>() {
                                   @Override
                                   public Boolean call(PromotionInfo promotionInfo) {
                                       // Only promotions with a non-null content style pass, so
                                       // the map below never builds a PagePromotionInfo with a
                                       // null style. For example, ids A and B with a style only
                                       // for A yield [A].
                                       return promotionsStyle.getContentStyle(promotionInfo.getId()) != null;
                                   }
                               })
                               .map(new Func1<PromotionInfo, PagePromotionInfo>() {
                                   @Override
                                   public PagePromotionInfo call(PromotionInfo promotionInfo) {
                                       return new PagePromotionInfo(promotionInfo, promotionsStyle.getContentStyle(promotionInfo.getId()), pageConfig.getViewType());
                                   }
                               }).toList();
                    }
                });
    }

    @Override
    public Observable<PagePromotionInfo> getPagePromotion(String promoPath) {
        final PromotionsPageContentConfig pageConfig = repository.getPromotionsPageContentConfig();
        return contentFilter
                .filterItem(repository.getPromotionsPageContentConfig().getPromotion(promoPath))
                .map(new Func1<PromotionInfo, PagePromotionInfo>() {
                    @Override
                    public PagePromotionInfo call(PromotionInfo promotionInfo) {
                        // The style is looked up for each item at map time. Nothing filters a
                        // missing style here, so a promotion without one is wrapped with a null
                        // style.
                        return new PagePromotionInfo(promotionInfo, repository.getCommonStyles().getConfigStyle(LobbyCommonStyles.CONFIG_PROMOTIONS_PAGE).getContentStyle(promotionInfo.getId()), pageConfig.getViewType());
                    }
                });
    }

    @Override
    public Observable<List<BannerInfo>> getBannerPromotions(String bannerId) {
        // This banner style comes from getStyles() rather than the common styles, and every
        // BannerInfo built below shares it.
        final Style style = repository.getStyles().getConfigStyle(bannerId);
        // A null promotion list is swapped for an empty ArrayList, so the filter always receives a
        // list and the result is an empty banner list.
        return contentFilter.filter(repository.getPromotionsBannerConfig().get(bannerId).getPromotions() != null ?
                repository.getPromotionsBannerConfig().get(bannerId).getPromotions() : new ArrayList<PromotionInfo>())
                .flatMap(new Func1<List<PromotionInfo>, Observable<List<BannerInfo>>>() {
                    @Override
                    public Observable<List<BannerInfo>> call(List<PromotionInfo> promotionInfos) {
                        return Observable.from(promotionInfos)
                                .map(new Func1<PromotionInfo, BannerInfo>() {
                                    @Override
                                    public BannerInfo call(PromotionInfo promotionInfo) {
                                        return new BannerInfo(promotionInfo, style);
                                    }
                                }).toList();
                    }
                });
    }
}
