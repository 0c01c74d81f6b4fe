/*
 * Chooses how game tile views are built from a tile type. Provider maps GameTile5 to a factory
 * that builds simple image tiles and maps every other type to the default GameItemView factory.
 * Both factories inflate through the view class's newInstance and replace the layout height only
 * when the given height is positive. The generic return type lets callers receive a value that is
 * both a View and an IGameItemView without casting.
 */
package com.bralevo.unified.main.openedcategory.gametile;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.bralevo.middle.IMiddleLayer;
import com.bralevo.middle.model.config.lobby.style.Style;
import com.bralevo.unified.main.openedcategory.layout5.GameItemViewSimple;
import com.bralevo.unified.view.GameItemView;

public interface GameItemViewFactory {

    <V extends View & IGameItemView> V createGameItemView(Context context, ViewGroup parent, IMiddleLayer middleLayer, IGameItemView.Type gameItemType, Style style);

    class Provider {

        /**
         * Created eagerly and never replaced, so get always returns the same Provider.
         */
        private static Provider instance = new Provider();

        public static Provider get() {
            return instance;
        }

        public GameItemViewFactory getFactory(GameTileType gameTileType, int gameTileHeight) {
            GameItemViewFactory result;
            switch (gameTileType) {
                case GameTile1:
                case GameTile3:
                case GameTile4:
                case GameTile6:
                case GameTile7_1:
                case GameTile7_2:
                case GameTile7_3:
                    result = new DefaultGameItemViewFactory(gameTileHeight);
                    break;
                // The only type that maps to the simple image factory; the default branch also
                // yields the default factory for any type not listed.
                case GameTile5:
                    result = new SimpleImageGameItemViewFactory(gameTileHeight);
                    break;
                default:
                    result = new DefaultGameItemViewFactory(gameTileHeight);
            }
            return result;
        }

        /**
         * A height of 0 tells the factory to keep the height from the inflated layout.
         */
        public GameItemViewFactory getFactory(GameTileType gameTileType) {
            return getFactory(gameTileType, 0);
        }

    }


    class DefaultGameItemViewFactory implements GameItemViewFactory {
        private final int itemHeight;

        DefaultGameItemViewFactory(int itemHeight) {
            this.itemHeight = itemHeight;
        }

        @Override
        public <V extends View & IGameItemView> V createGameItemView(Context context, ViewGroup parent, IMiddleLayer middleLayer, IGameItemView.Type gameItemType, Style style) {
            // Unchecked cast: the caller's V must match GameItemView, or a ClassCastException is
            // thrown where the result is assigned.
            V result = (V) GameItemView.newInstance(context, parent, gameItemType, style, middleLayer);
            // For example, a height of 300 makes the tile 300 pixels high, while 0 leaves the
            // layout's own height.
            if (itemHeight > 0) {
                result.getLayoutParams().height = itemHeight;
            }
            return result;
        }
    }

    /**
     * Matches the default factory except that it builds GameItemViewSimple.
     */
    class SimpleImageGameItemViewFactory implements GameItemViewFactory {

        private final int itemHeight;

        SimpleImageGameItemViewFactory(int itemHeight) {
            this.itemHeight = itemHeight;
        }

        @Override
        public <V extends View & IGameItemView> V createGameItemView(Context context, ViewGroup parent, IMiddleLayer middleLayer, IGameItemView.Type gameItemType, Style style) {
            V result = (V) GameItemViewSimple.newInstance(context, parent, gameItemType, style, middleLayer);
            if (itemHeight > 0) {
                result.getLayoutParams().height = itemHeight;
            }
            return result;
        }
    }
}
