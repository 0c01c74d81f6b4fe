package com.bralevo.unified.view;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bralevo.middle.IMiddleLayer;
import com.bralevo.middle.model.config.lobby.style.Style;
import com.bralevo.unified.R;
import com.bralevo.unified.commons.model.LobbyGameInfo;
import com.bralevo.unified.main.openedcategory.gametile.IGameItemView;
import com.bralevo.unified.utils.AndroidUtils;
import com.bralevo.unified.utils.StyleHelper;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * A game tile: the game's icon, in the shape of its tile type, over its name. A tap plays it; a
 * long tap opens its details.
 */
public class GameItemView extends LinearLayout implements IGameItemView {
    private SimpleDraweeView icon;
    private TextView name;
    private IMiddleLayer middleLayer;
    private LobbyGameInfo gameInfo;
    private ICallback callback;

    public GameItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static GameItemView newInstance(Context context, ViewGroup parent, Type type, Style style, IMiddleLayer middleLayer) {
        GameItemView view = (GameItemView) LayoutInflater.from(context).inflate(R.layout.view_game_item, parent, false);
        view.middleLayer = middleLayer;
        view.icon.setAspectRatio(type.isEquilateral ? 1f : type.ratio());
        view.applyStyle(style);
        return view;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        icon = (SimpleDraweeView) findViewById(R.id.game_icon);
        name = (TextView) findViewById(R.id.game_name);
        setOnClickListener(v -> {
            if (callback != null) {
                callback.onItemClicked(gameInfo, this);
            }
        });
        setOnLongClickListener(v -> {
            if (callback != null) {
                callback.onMenuClick(gameInfo, MenuAction.GameInfo, this);
            }
            return callback != null;
        });
    }

    @Override
    public void update(LobbyGameInfo gameInfo, String iconLink) {
        this.gameInfo = gameInfo;
        name.setText(gameInfo.getName());
        if (middleLayer != null) {
            AndroidUtils.setPlaceholder(icon, middleLayer.getLayouts().placeHolderImage());
            StyleHelper.setViewBackground(icon, middleLayer.getLayouts().placeholderBackgroundColor());
        }
        icon.setImageURI(iconLink == null ? null : Uri.parse(iconLink));
    }

    @Override
    public void applyStyle(Style style) {
        StyleHelper.applyBackground(this, style);
        StyleHelper.applyLabelStyle(name, style);
    }

    @Override
    public void setCallback(ICallback callback) {
        this.callback = callback;
    }

    @Override
    public View getTransitionView() {
        return icon;
    }
}
