/*
 * The contract a game tile view meets: it is filled with update from a LobbyGameInfo and an icon
 * link, styled with applyStyle, and reports user actions through an ICallback. Type fixes each
 * tile's icon size, width-to-height ratio and layout weight. getTransitionView names the view that
 * an activity transition animates.
 */
package com.bralevo.unified.main.openedcategory.gametile;

import android.view.View;

import com.bralevo.middle.model.config.lobby.style.Style;
import com.bralevo.unified.commons.model.LobbyGameInfo;

public interface IGameItemView {

    /**
     * The size of the game tile icon defined by type.
     */
    public enum Type {
        TILE_10x10(1,1),
        TILE_15x10(486,310),
        TILE_20x10(668,310),
        TILE_15x20(486,758),
        TILE_30x10(1006,310),



        /**
         * The four-argument constructor marks this tile as wide with weight 0.6; every other tile
         * goes through the two-argument constructor and gets false and 1.
         */
        TILE_30x05(197,60,true,0.6f),
        ;

        final public float iconWidth;
        final public float iconHeight;
        final public float weight;

        /**
         * This tile is wider than usual tiles.
         */
        final public boolean isWide;
        /**
         * Mutable, and each enum constant exists once, so setEquilateral changes the value for
         * every user of that Type in the process.
         */
        public boolean isEquilateral;

        Type(float iconWidth, float iconHeight) {
            this(iconWidth, iconHeight, false,1);
        }

        Type(float iconWidth, float iconHeight, boolean isWide, float weight){
            this.iconWidth = iconWidth;
            this.iconHeight = iconHeight;
            this.isWide = isWide;
            this.weight = weight;
        }

        /**
         * Width divided by height; TILE_15x10 gives 486/310 ≈ 1.57, and TILE_10x10 gives 1.
         */
        public float ratio(){
            return iconWidth/iconHeight;
        }

        public void setEquilateral(boolean equilateral) {
            this.isEquilateral = equilateral;
        }
    }

    enum MenuAction {
        Play,
        Download,
        GameInfo,
        PlayForReal,
        PlayForFun
    }


    /**
     * The tile reports downloads, play, menu choices, item taps and favourite changes here;
     * onPlayClicked, onMenuClick and onItemClicked also pass the tile itself.
     */
    interface ICallback {
        void onPauseDownloadClick(LobbyGameInfo gameInfo);
        void onCancelDownloadClick(LobbyGameInfo gameInfo);
        void onResumeDownloadClick(LobbyGameInfo gameInfo);
        void onPlayClicked(LobbyGameInfo gameInfo,IGameItemView itemView);
        void onMenuClick(LobbyGameInfo gameInfo, MenuAction action,IGameItemView itemView);
        void onItemClicked(LobbyGameInfo gameInfo, IGameItemView itemView);
        void onFavouritesToggle(LobbyGameInfo gameInfo,boolean isFavourite);
    }

    void update(LobbyGameInfo gameInfo, String iconLink);
    void applyStyle(Style style);
    void setCallback(ICallback callback);

    /**
     * The view that should be animated in the activity transition.
     */
    View getTransitionView();
}
