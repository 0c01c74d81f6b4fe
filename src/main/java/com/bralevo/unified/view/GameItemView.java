/*
 * A game tile built by newInstance, which stores the middle layer and sets the icon's shape and
 * style. Then update binds a game's name, icon, placeholder and favourite mark. Taps, long taps,
 * the favourite box, the progress view, cancel and the popup menu all forward to the callback with
 * the current game, and do nothing while no callback is set. showState keeps the progress and
 * cancel views in line with the game layer's download state, re-subscribing for one event at a
 * time while the view is attached.
 */
package com.bralevo.unified.view;

import android.content.Context;
import android.net.Uri;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.bralevo.game.GameLayer;
import com.bralevo.game.download.GameState;
import com.bralevo.middle.IMiddleLayer;
import com.bralevo.middle.model.config.lobby.style.Style;
import com.bralevo.unified.R;
import com.bralevo.unified.common.BasePresenterWithGameItem;
import com.bralevo.unified.commons.localization.I18N;
import com.bralevo.unified.commons.model.LobbyGameInfo;
import com.bralevo.unified.main.openedcategory.gametile.IGameItemView;
import com.bralevo.unified.utils.AndroidUtils;
import com.bralevo.unified.utils.StyleHelper;
import com.facebook.drawee.view.SimpleDraweeView;

import rx.Observable;
import rx.Subscription;

/**
 * A game tile: the game's icon, in the shape of its tile type, over its name, its favourite mark
 * and its menu (play for real or fun, details, download). A tap plays it; a long tap opens its
 * details. While its package downloads, the progress pauses or resumes it on a tap, and a paused
 * download can be cancelled.
 */
public class GameItemView extends LinearLayout implements IGameItemView {
    private SimpleDraweeView icon;
    private TextView name;
    private CheckBox favourite;
    private ProgressView progress;
    private View cancel;
    private IMiddleLayer middleLayer;
    private LobbyGameInfo gameInfo;
    private ICallback callback;
    private Subscription stateSubscription;

    public GameItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Inflation has already run onFinishInflate, so the child views exist here. An equilateral
     * type gets a square icon; other types get their own ratio.
     */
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
        icon = findViewById(R.id.game_icon);
        name = findViewById(R.id.game_name);
        setOnClickListener(v -> {
            if (callback != null) {
                callback.onItemClicked(gameInfo, this);
            }
        });
        setOnLongClickListener(v -> {
            if (callback != null) {
                callback.onMenuClick(gameInfo, MenuAction.GameInfo, this);
            }
            // Without a callback, returning false leaves the long press unhandled.
            return callback != null;
        });
        favourite = findViewById(R.id.favourite);
        favourite.setOnClickListener(v -> {
            if (callback != null) {
                callback.onFavouritesToggle(gameInfo, favourite.isChecked());
            }
        });
        progress = findViewById(R.id.progressView);
        progress.setOnClickListener(v -> {
            // Pauses only while the game layer reports Downloading; any other state, Paused
            // included, resumes.
            if (callback != null && middleLayer.getGameLayer().getGameState(gameInfo) == GameState.Downloading) {
                callback.onPauseDownloadClick(gameInfo);
            } else if (callback != null) {
                callback.onResumeDownloadClick(gameInfo);
            }
        });
        cancel = findViewById(R.id.cancel);
        cancel.setOnClickListener(v -> {
            if (callback != null) {
                callback.onCancelDownloadClick(gameInfo);
            }
        });
        findViewById(R.id.game_menu).setOnClickListener(this::showMenu);
    }

    /** Play for real, for fun if the game has a demo mode, the details, and the download of a game that has a package. */
    private void showMenu(View anchor) {
        PopupMenu menu = new PopupMenu(getContext(), anchor);
        for (MenuAction action : MenuAction.values()) {
            // Play is never listed. Download is listed only for a game with a download URL in
            // NotInstalled state, and PlayForFun only when demo mode is supported. Every other
            // action is always listed.
            if (action != MenuAction.Play && (action != MenuAction.Download || (gameInfo.getDownloadUrl() != null
                    && middleLayer.getGameLayer().getGameState(gameInfo) == GameState.NotInstalled))
                    && (action != MenuAction.PlayForFun || middleLayer.getGameLayer().isDemoModeSupported(gameInfo))) {
                // The item id is the action's ordinal, which the click listener maps back through
                // MenuAction.values(). The title key comes from the upper-cased name, e.g.
                // PlayForFun gives LOBBY_GAME_MENU_PLAYFORFUN.
                menu.getMenu().add(0, action.ordinal(), 0, I18N.get("LOBBY_GAME_MENU_" + action.name().toUpperCase()));
            }
        }
        menu.setOnMenuItemClickListener(item -> {
            if (callback != null) {
                callback.onMenuClick(gameInfo, MenuAction.values()[item.getItemId()], this);
            }
            return true;
        });
        menu.show();
    }

    /** Follows the game's download while the tile shows it. */
    private void showState() {
        // Dropping the old subscription first keeps at most one pending listener per tile.
        if (stateSubscription != null) {
            stateSubscription.unsubscribe();
            stateSubscription = null;
        }
        if (middleLayer == null || gameInfo == null) {
            return;
        }
        GameLayer gameLayer = middleLayer.getGameLayer();
        if (ViewCompat.isAttachedToWindow(this)) {
            // A state change for any game, or a progress event for this game, triggers showState
            // once through first(). That call subscribes again, so updates keep arriving one at a
            // time. A detached tile does not subscribe; onAttachedToWindow refreshes it instead.
            stateSubscription = Observable.merge(gameLayer.getGameStateObservable().map(info -> 0),
                    gameLayer.getGameDownloadProgressObservable(gameInfo).map(event -> 0)).first().subscribe(any -> showState());
        }
        GameState state = gameLayer.getGameState(gameInfo);
        progress.setVisibility(state == GameState.Downloading || state == GameState.Paused ? VISIBLE : GONE);
        progress.setPaused(state == GameState.Paused);
        progress.setProgress(gameLayer.getGameDownloadingProgress(gameInfo));
        cancel.setVisibility(state == GameState.Paused ? VISIBLE : GONE);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        showState();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Unsubscribing ends the chain of one-shot subscriptions. The stale reference stays in the
        // field until showState unsubscribes it again and clears it.
        if (stateSubscription != null) {
            stateSubscription.unsubscribe();
        }
    }

    @Override
    public void update(LobbyGameInfo gameInfo, String iconLink) {
        this.gameInfo = gameInfo;
        name.setText(gameInfo.getName());
        // The placeholder, background colour and favourite mark need the middle layer; without it,
        // only the name, icon and download state are updated.
        if (middleLayer != null) {
            AndroidUtils.setPlaceholder(icon, middleLayer.getLayouts().placeHolderImage());
            StyleHelper.setViewBackground(icon, middleLayer.getLayouts().placeholderBackgroundColor());
        }
        // A null link passes a null Uri, so the tile does not keep an earlier image.
        icon.setImageURI(iconLink == null ? null : Uri.parse(iconLink));
        if (middleLayer != null) {
            // Read from a per-game boolean setting, unchecked when it is absent.
            favourite.setChecked(middleLayer.getSettings().getCustomBool(BasePresenterWithGameItem.favouriteKey(gameInfo.getId()), false));
        }
        showState();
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
