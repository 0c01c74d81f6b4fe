/*
 * Renders a whole category as a single adapter row: a header with the title and "more" button,
 * above a nested horizontal RecyclerView of tiles. Each bind styles the header and sets a new
 * TilesAdapter on the inner list, sized from the screen width divided by columns. The inner
 * adapter reads the same games list and creates tiles through the given factory with the section's
 * type and tile style. saveState and restoreState carry the inner list's scroll position across
 * adapters, so a rebuilt screen can return to where the user was.
 */
package com.bralevo.unified.main.openedcategory.horizontalscroll;

import android.content.Context;
import android.os.Parcelable;
import android.support.annotation.LayoutRes;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bralevo.middle.IMiddleLayer;
import com.bralevo.middle.model.Category;
import com.bralevo.middle.model.config.lobby.style.Style;
import com.bralevo.unified.R;
import com.bralevo.unified.commons.model.LobbyGameInfo;
import com.bralevo.unified.main.OnMoreClickListener;
import com.bralevo.unified.main.openedcategory.gametile.GameItemViewFactory;
import com.bralevo.unified.main.openedcategory.gametile.IGameItemView;
import com.bralevo.unified.recycler.SimpleViewHolder;
import com.bralevo.unified.recycler.SingleRowSection;
import com.bralevo.unified.utils.StyleHelper;

import java.util.List;

/**
 * An opened category: its name, a "more" button and its game tiles in a row that scrolls
 * sideways, the given number of tiles (a fraction shows part of the next) to the list's width.
 */
public class GamesSectionHorizontalScroll extends SingleRowSection<SimpleViewHolder> {
    private final IMiddleLayer middleLayer;
    private final Category category;
    private final List<LobbyGameInfo> games;
    private final GameItemViewFactory factory;
    /**
     * Tiles per screen width; may be fractional, for example 2.5 leaves half a tile peeking at the
     * edge.
     */
    private final float columns;
    private final Style sectionStyle;
    private final Style tileStyle;
    @LayoutRes
    private int layoutId = R.layout.view_openedcategory_section_horizontal;
    private int moreButtonVisibility = View.VISIBLE;
    private OnMoreClickListener moreClickListener;
    private IGameItemView.ICallback gameClickListener;
    private IGameItemView.Type type = IGameItemView.Type.TILE_15x10;
    /**
     * Set only by restoreState; applied to the inner list when it is bound.
     */
    private Parcelable scrollState;
    /**
     * The inner list from the most recent bind; saveState reads its live scroll position.
     */
    private RecyclerView shownGames;

    public GamesSectionHorizontalScroll(Context context, IMiddleLayer middleLayer, Category category, List<LobbyGameInfo> games,
                                        GameItemViewFactory factory, float columns, Style sectionStyle, Style tileStyle) {
        super(context);
        this.middleLayer = middleLayer;
        this.category = category;
        this.games = games;
        this.factory = factory;
        this.columns = columns;
        this.sectionStyle = sectionStyle;
        this.tileStyle = tileStyle;
    }

    public void setLayoutId(@LayoutRes int layoutId) {
        this.layoutId = layoutId;
    }

    public void setMoreButtonVisibility(int visibility) {
        moreButtonVisibility = visibility;
    }

    public void setMoreClickListener(OnMoreClickListener listener) {
        moreClickListener = listener;
    }

    public void setGameClickListener(IGameItemView.ICallback listener) {
        gameClickListener = listener;
    }

    public void setType(IGameItemView.Type type) {
        this.type = type;
    }

    @Override
    public SimpleViewHolder createViewHolder(ViewGroup parent) {
        View view = inflater.inflate(layoutId, parent, false);
        RecyclerView list = view.findViewById(R.id.games_row);
        // The layout manager is set once per holder, so later binds only swap the adapter.
        list.setLayoutManager(new LinearLayoutManager(parent.getContext(), LinearLayoutManager.HORIZONTAL, false));
        return new SimpleViewHolder(view);
    }

    @Override
    public void bindViewHolder(SimpleViewHolder holder, int position) {
        View view = holder.itemView;
        StyleHelper.applyBackground(view, sectionStyle);
        TextView title = view.findViewById(R.id.category_title);
        title.setText(category.getName());
        StyleHelper.applyLabelStyle(title, tileStyle);
        View more = view.findViewById(R.id.more);
        more.setVisibility(moreButtonVisibility);
        // The listener is looked up at click time, so setMoreClickListener still takes effect
        // after binding; with no listener a tap does nothing.
        more.setOnClickListener(v -> {
            if (moreClickListener != null) {
                moreClickListener.onMoreClicked(category, games);
            }
        });
        shownGames = view.findViewById(R.id.games_row);
        // Width comes from the display, not from the parent view. Example: 1080 pixels with
        // columns 2.5 gives (int) 432.0, so each tile is 432 pixels wide; the cast truncates any
        // fraction.
        int parentWidth = context.getResources().getDisplayMetrics().widthPixels;
        shownGames.setAdapter(new TilesAdapter((int) (parentWidth / columns)));
        // Applied on every bind while a restored state is held.
        if (scrollState != null) {
            shownGames.getLayoutManager().onRestoreInstanceState(scrollState);
        }
    }

    @Override
    public Parcelable saveState() {
        // Before the first bind there is no inner list, so a restored state is passed back
        // unchanged and survives a save with no views.
        return shownGames != null ? shownGames.getLayoutManager().onSaveInstanceState() : scrollState;
    }

    @Override
    public void restoreState(Parcelable state) {
        scrollState = state;
    }

    private class TilesAdapter extends RecyclerView.Adapter<SimpleViewHolder> {
        private final int tileWidth;

        TilesAdapter(int tileWidth) {
            this.tileWidth = tileWidth;
        }

        @Override
        public SimpleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View tile = factory.createGameItemView(parent.getContext(), parent, middleLayer, type, tileStyle);
            // Overrides whatever width the factory set; this requires the created tile to already
            // carry layout params.
            tile.getLayoutParams().width = tileWidth;
            return new SimpleViewHolder(tile);
        }

        @Override
        public void onBindViewHolder(SimpleViewHolder holder, int position) {
            IGameItemView tile = (IGameItemView) holder.itemView;
            tile.update(games.get(position), games.get(position).getImageUrl());
            // Set on each bind, since inner tiles are recycled between games.
            tile.setCallback(gameClickListener);
        }

        @Override
        public int getItemCount() {
            return games.size();
        }
    }
}
