/*
 * Shows one game tile per LobbyGameInfo in the list given at construction. ArraySection holds the
 * list and calls bindItem for each position. createViewHolder builds each tile through the
 * GameTile4 factory, using the section's current type and tile style. Binding gives the tile its
 * game, that game's image URL and the shared click callback. The category id is only stored and
 * handed back.
 */
package com.bralevo.unified.main.openedcategory.fixedcolumns;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.bralevo.middle.MiddleLayer;
import com.bralevo.middle.model.config.lobby.style.Style;
import com.bralevo.unified.commons.model.LobbyGameInfo;
import com.bralevo.unified.main.openedcategory.gametile.GameItemViewFactory;
import com.bralevo.unified.main.openedcategory.gametile.GameTileType;
import com.bralevo.unified.main.openedcategory.gametile.IGameItemView;
import com.bralevo.unified.recycler.ArraySection;
import com.bralevo.unified.recycler.ViewHolderWithData;

import java.util.List;

/**
 * The game tiles of a fixed-columns category, one grid item each.
 */
public class GamesSection extends ArraySection<LobbyGameInfo, GamesSection.ViewHolder> {
    private final MiddleLayer middleLayer;
    private final IGameItemView.ICallback callback;
    private final Style tileStyle;
    private final String categoryId;
    /**
     * Read only in createViewHolder, so setType affects tiles created afterwards; tiles already
     * built keep the shape they were made with.
     */
    private IGameItemView.Type type = IGameItemView.Type.TILE_10x10;

    public GamesSection(Context context, MiddleLayer middleLayer, List<LobbyGameInfo> games, IGameItemView.ICallback callback,
                        Style tileStyle, String categoryId) {
        super(context);
        this.middleLayer = middleLayer;
        this.callback = callback;
        this.tileStyle = tileStyle;
        this.categoryId = categoryId;
        // ArraySection keeps this list reference rather than a copy, so the item count follows
        // later changes to the caller's list.
        setData(games);
    }

    public void setType(IGameItemView.Type type) {
        this.type = type;
    }

    public String getCategoryId() {
        return categoryId;
    }

    @Override
    public ViewHolder createViewHolder(ViewGroup parent) {
        // The factory is always the GameTile4 one; the tile's shape comes from the section's type,
        // not from that layout's default icon type.
        View tile = GameItemViewFactory.Provider.get().getFactory(GameTileType.GameTile4)
                .createGameItemView(parent.getContext(), parent, middleLayer, type, tileStyle);
        return new ViewHolder(tile);
    }

    class ViewHolder extends ViewHolderWithData<LobbyGameInfo> {
        ViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * The callback is set on every bind because a recycled tile may still hold the values of
         * an earlier item.
         */
        @Override
        protected void bindItem(LobbyGameInfo item, int position) {
            ((IGameItemView) itemView).update(item, item.getImageUrl());
            ((IGameItemView) itemView).setCallback(callback);
        }
    }
}
