package com.bralevo.unified.main.promotion;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bralevo.middle.analytics.Analytics;
import com.bralevo.middle.lobby.model.promotions.BannerInfo;
import com.bralevo.middle.model.config.lobby.style.Style;
import com.bralevo.middle.promotions.Promotions;
import com.bralevo.unified.R;
import com.bralevo.unified.commons.localization.I18N;
import com.bralevo.unified.recycler.SimpleViewHolder;
import com.bralevo.unified.recycler.SingleRowSection;
import com.bralevo.unified.utils.StyleHelper;
import com.bralevo.unified.view.bannerview.BannerViewListener;

import java.util.List;

import rx.Subscription;

/**
 * A promotions banner: the banner's promotions that the user may see, each a card that opens it,
 * and a button to all promotions.
 */
public class BannerSection extends SingleRowSection<SimpleViewHolder> {
    private final String bannerId;
    private final String bannerContentId;
    private final Promotions promotions;
    private final Style style;
    private final BannerViewListener listener;
    private final Analytics analytics;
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
        final LinearLayout cards = (LinearLayout) view.findViewById(R.id.banner_promotions);
        Button more = (Button) view.findViewById(R.id.more);
        more.setText(I18N.get("LOBBY_BUTTON_MORE_PROMOTIONS"));
        more.setOnClickListener(v -> listener.promotionsMoreButtonClicked());
        if (subscription != null) {
            subscription.unsubscribe();
        }
        subscription = promotions.getBannerPromotions(bannerId).subscribe(banners -> showCards(cards, banners),
                Throwable::printStackTrace);
    }

    private void showCards(LinearLayout cards, List<BannerInfo> banners) {
        cards.removeAllViews();
        for (final BannerInfo banner : banners) {
            TextView card = (TextView) inflater.inflate(R.layout.view_banner_card, cards, false);
            card.setText(banner.getPromotion().getId());
            StyleHelper.applyBackground(card, banner.getBannerStyle());
            card.setOnClickListener(v -> listener.bannerSelected(banner.getPromotion()));
            cards.addView(card);
        }
    }
}
