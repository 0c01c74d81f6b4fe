/*
 * A tile made of a single Fresco image view, sized from the tile type's aspect ratio over a
 * placeholder background colour. newInstance builds and wires the view. update supplies the game
 * and image, and setCallback supplies who is told about taps.
 */
package com.bralevo.unified.main.openedcategory.layout5;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.bralevo.middle.IMiddleLayer;
import com.bralevo.middle.model.config.lobby.style.Style;
import com.bralevo.unified.commons.model.LobbyGameInfo;
import com.bralevo.unified.main.openedcategory.gametile.IGameItemView;
import com.bralevo.unified.utils.StyleHelper;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * A game tile of the game's image alone, its name only for accessibility. A tap plays the game.
 */
public class GameItemViewSimple extends SimpleDraweeView implements IGameItemView {
    private LobbyGameInfo gameInfo;
    private ICallback callback;

    public GameItemViewSimple(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Width fills the parent and the height follows from the type's ratio. The placeholder colour
     * is set first, then applyStyle may replace it with the style's background.
     */
    public static GameItemViewSimple newInstance(Context context, ViewGroup parent, Type type, Style style, IMiddleLayer middleLayer) {
        GameItemViewSimple view = new GameItemViewSimple(context, null);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        view.setAspectRatio(type.ratio());
        StyleHelper.setViewBackground(view, middleLayer.getLayouts().placeholderBackgroundColor());
        view.applyStyle(style);
        // Callback and game are read at tap time. A tap before setCallback is ignored, and one
        // after setCallback but before update reports a null game.
        view.setOnClickListener(v -> {
            if (view.callback != null) {
                view.callback.onItemClicked(view.gameInfo, view);
            }
        });
        return view;
    }

    @Override
    public void update(LobbyGameInfo gameInfo, String iconLink) {
        this.gameInfo = gameInfo;
        setContentDescription(gameInfo.getName());
        // A null link clears the image rather than keeping the previous game's image.
        setImageURI(iconLink == null ? null : Uri.parse(iconLink));
    }

    @Override
    public void applyStyle(Style style) {
        StyleHelper.applyBackground(this, style);
    }

    @Override
    public void setCallback(ICallback callback) {
        this.callback = callback;
    }

    @Override
    public View getTransitionView() {
        // The whole view is the shared element for transitions.
        return this;
    }
}
