/*
 * Builds a section of promotion cards. Binding styles the frame, wires the "more promotions"
 * button, and subscribes to the banner's promotions combined with the page promotions. Each
 * combined emission rebuilds the cards on the main thread via showCards. A card takes its image
 * and optional "more info" link from the page promotion with the same id. Every card built also
 * sends a promotion-shown analytics event.
 */
package com.bralevo.unified.main.promotion;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bralevo.middle.analytics.Analytics;
import com.bralevo.middle.lobby.model.promotions.BannerInfo;
import com.bralevo.middle.lobby.model.promotions.PagePromotionInfo;
import com.bralevo.middle.model.config.lobby.style.Style;
import com.bralevo.middle.promotions.Promotions;
import com.bralevo.unified.R;
import com.bralevo.unified.commons.analytics.AnalyticsEvent;
import com.bralevo.unified.commons.analytics.Events;
import com.bralevo.unified.commons.localization.I18N;
import com.bralevo.unified.recycler.SimpleViewHolder;
import com.bralevo.unified.recycler.SingleRowSection;
import com.bralevo.unified.utils.StyleHelper;
import com.bralevo.unified.view.bannerview.BannerViewListener;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * A promotions banner: the banner's promotions that the user may see, each a card with its page's
 * image that opens it and, where its page style links one, a "more info" link; and a button to all
 * promotions.
 */
public class BannerSection extends SingleRowSection<SimpleViewHolder> {
    private final String bannerId;
    private final String bannerContentId;
    private final Promotions promotions;
    private final Style style;
    private final BannerViewListener listener;
    private final Analytics analytics;
    /**
     * The live subscription for the currently bound view; it is replaced on each bind.
     */
    private Subscription subscription;

    public BannerSection(Context context, String bannerId, String bannerContentId, Promotions promotions, Style style,
                         BannerViewListener listener, Analytics analytics) {
        super(context);
        this.bannerId = bannerId;
        this.bannerContentId = bannerContentId;
        this.promotions = promotions;
        this.style = style;
        this.listener = listener;
        this.analytics = analytics;
    }

    @Override
    public SimpleViewHolder createViewHolder(ViewGroup parent) {
        return new SimpleViewHolder(inflater.inflate(R.layout.view_banner_section, parent, false));
    }

    @Override
    public void bindViewHolder(SimpleViewHolder holder, int position) {
        View view = holder.itemView;
        StyleHelper.applyBackground(view, style);
        final LinearLayout cards = view.findViewById(R.id.banner_promotions);
        Button more = view.findViewById(R.id.more);
        more.setText(I18N.get("LOBBY_BUTTON_MORE_PROMOTIONS"));
        more.setOnClickListener(v -> listener.promotionsMoreButtonClicked());
        // Drops the previous stream, so an older subscription no longer rebuilds cards into a view
        // that has been rebound.
        if (subscription != null) {
            subscription.unsubscribe();
        }
        // combineLatest emits only after both sources have emitted, then again on every emission
        // from either. The combiner wraps the work in a Runnable so that showCards runs after
        // observeOn, on the main thread. An error is printed and ends the stream.
        subscription = Observable.combineLatest(promotions.getBannerPromotions(bannerId), promotions.getPagePromotions(),
                (banners, pages) -> (Runnable) () -> showCards(cards, banners, pages))
                .observeOn(AndroidSchedulers.mainThread()).subscribe(Runnable::run, Throwable::printStackTrace);
    }

    private void showCards(LinearLayout cards, List<BannerInfo> banners, List<PagePromotionInfo> pages) {
        // The card list is rebuilt from scratch, so repeated emissions do not duplicate cards.
        cards.removeAllViews();
        for (final BannerInfo banner : banners) {
            View card = inflater.inflate(R.layout.view_banner_card, cards, false);
            ((TextView) card.findViewById(R.id.banner_title)).setText(banner.getPromotion().getId());
            StyleHelper.applyBackground(card, banner.getBannerStyle());
            card.setOnClickListener(v -> listener.bannerSelected(banner.getPromotion()));
            // Every page with the same promotion id is applied in turn, so a later match
            // overwrites an earlier image or link; pages without a content style are skipped.
            for (PagePromotionInfo page : pages) {
                Style pageStyle = page.getContentStyle();
                if (page.getPromotion().getId().equals(banner.getPromotion().getId()) && pageStyle != null) {
                    if (pageStyle.getImageUrl() != null) {
                        ((SimpleDraweeView) card.findViewById(R.id.banner_image)).setImageURI(Uri.parse(pageStyle.getImageUrl()));
                    }
                    if (pageStyle.getButtonUrl() != null) {
                        TextView moreInfo = card.findViewById(R.id.more_info);
                        // The page's own label wins; otherwise the localized default text is used.
                        moreInfo.setText(pageStyle.getLabelText() != null ? pageStyle.getLabelText() : I18N.get("LOBBY_BUTTON_MORE_INFO"));
                        moreInfo.setVisibility(View.VISIBLE);
                        moreInfo.setOnClickListener(v -> listener.onMoreInfoClicked(pageStyle.getButtonUrl()));
                    }
                }
            }
            cards.addView(card);
            // Sent each time a card is built, so every re-emission of either stream sends it again
            // for all cards.
            analytics.sendEvent(Events.just(AnalyticsEvent.PROMOTION_BANNER_SHOWED)
                    .withPlaceholder(AnalyticsEvent.PLACEHOLDER_PROMOCODE, banner.getPromotion().getId()));
        }
    }
}
