/*
 * Maps each opened-category tile layout to the icon shape its tiles take unless told otherwise.
 */
package com.bralevo.unified.main.openedcategory.gametile;

/**
 * The tile of each opened-category layout, with the icon shape it shows by default.
 */
public enum GameTileType {
    GameTile1(IGameItemView.Type.TILE_10x10),
    GameTile2(IGameItemView.Type.TILE_15x10),
    GameTile3(IGameItemView.Type.TILE_20x10),
    GameTile4(IGameItemView.Type.TILE_15x20),
    GameTile5(IGameItemView.Type.TILE_30x05),
    GameTile6(IGameItemView.Type.TILE_15x10),
    GameTile7_1(IGameItemView.Type.TILE_30x10),
    GameTile7_2(IGameItemView.Type.TILE_20x10),
    GameTile7_3(IGameItemView.Type.TILE_15x10);

    /**
     * Not unique across constants: GameTile2, GameTile6 and GameTile7_3 all use TILE_15x10, so a
     * shape cannot be mapped back to a single layout.
     */
    private final IGameItemView.Type defaultIconType;

    GameTileType(IGameItemView.Type defaultIconType) {
        this.defaultIconType = defaultIconType;
    }

    public IGameItemView.Type getDefaultIconType() {
        return defaultIconType;
    }
}
