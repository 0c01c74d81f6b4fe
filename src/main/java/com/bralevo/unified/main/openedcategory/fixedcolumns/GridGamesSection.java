package com.bralevo.unified.main.openedcategory.fixedcolumns;

import android.content.Context;

import com.bralevo.middle.MiddleLayer;
import com.bralevo.middle.model.config.lobby.style.Style;
import com.bralevo.unified.category.TilesConfig;
import com.bralevo.unified.commons.model.LobbyGameInfo;
import com.bralevo.unified.main.openedcategory.gametile.IGameItemView;

import java.util.List;

/**
 * A grid of game tiles, one cell each.
 */
public class GridGamesSection extends GamesSection {

    /** source: where the games were opened from, e.g. "categories_grid". */
    public GridGamesSection(Context context, MiddleLayer middleLayer, List<LobbyGameInfo> games, IGameItemView.ICallback callback,
                            Style tileStyle, TilesConfig tilesConfig, String source) {
        super(context, middleLayer, games, callback, tileStyle, null);
        setSpanSize(1);
        setType(tilesConfig.getType());
    }
}
