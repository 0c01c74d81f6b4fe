package com.bralevo.unified.category;

import android.content.Context;

import com.bralevo.middle.model.config.lobby.style.Style;
import com.bralevo.unified.R;
import com.bralevo.unified.main.openedcategory.gametile.IGameItemView;

/**
 * How the category grid draws its tiles: square icons where the app's tiles are equilateral, the
 * standard tile shape otherwise.
 */
public class TilesConfig {
    private final IGameItemView.Type type;

    private TilesConfig(IGameItemView.Type type) {
        this.type = type;
    }

    /** The app's default tiles; the styles name no tile size. */
    public static TilesConfig stub(Context context, Style tileStyle, Style pageConfig) {
        return new TilesConfig(context.getResources().getBoolean(R.bool.gameEquilateralIconTile)
                ? IGameItemView.Type.TILE_10x10 : IGameItemView.Type.TILE_15x10);
    }

    public IGameItemView.Type getType() {
        return type;
    }
}
