/*
 * Builds the rows of a list section from game codes and shows each game as a tappable icon tile.
 * The constructor resolves every code once through the middle layer's games repository and hands
 * the found games to the inherited ArraySection data. createViewHolder inflates one tile per row,
 * and bindItem fills it with the game's icon, placeholder image and placeholder background. A tap
 * first dismisses the owning dialog through the dismiss listener, then passes the game and the
 * weakly held context to the item listener.
 */
package com.bralevo.unified.dialogs.alert.list.section;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.bralevo.middle.MiddleLayer;
import com.bralevo.unified.R;
import com.bralevo.unified.commons.model.LobbyGameInfo;
import com.bralevo.unified.dialogs.alert.OnAlertDismissClickListener;
import com.bralevo.unified.dialogs.alert.list.OnItemClickListener;
import com.bralevo.unified.recycler.ArraySection;
import com.bralevo.unified.recycler.ViewHolderWithData;
import com.bralevo.unified.utils.AndroidUtils;
import com.bralevo.unified.utils.StyleHelper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class GameItemSection extends ArraySection<LobbyGameInfo, GameItemSection.ViewHolder> {
    private OnAlertDismissClickListener onAlertDismissClickListener;
    private OnItemClickListener<LobbyGameInfo> onItemClickListener;
    /**
     * Read only when a tile is tapped; if that context has been collected by then, the dialog is
     * still dismissed but the item listener is not called.
     */
    private WeakReference<Context> contextWeakReference;
    private MiddleLayer middleLayer;

    public GameItemSection(Context context, MiddleLayer middleLayer, OnAlertDismissClickListener onAlertDismissClickListener,
                           OnItemClickListener<LobbyGameInfo> onItemClickListener, List<String> gameCodes) {
        super(context);
        this.middleLayer = middleLayer;
        contextWeakReference = new WeakReference<>(context);
        this.onAlertDismissClickListener = onAlertDismissClickListener;
        this.onItemClickListener = onItemClickListener;
        // The list is built once here, so the row count is fixed when the section is constructed
        // and later repository changes do not show up.
        setData(parseLobbyGameList(middleLayer, gameCodes));
    }

    /**
     * Keeps the order of gameCodes and skips codes the repository has no game for; e.g. codes [a,
     * x, b] with x unknown give two rows, a then b. Duplicate codes give duplicate rows.
     */
    private List<LobbyGameInfo> parseLobbyGameList(MiddleLayer middleLayer, List<String> gameCodes) {
        List<LobbyGameInfo> lobbyGameInfoList = new ArrayList<>();
        for (String gameCode : gameCodes) {
            LobbyGameInfo lobbyGameInfo = middleLayer.getGamesRepository().getLobbyGame(gameCode);
            if (lobbyGameInfo != null) {
                lobbyGameInfoList.add(lobbyGameInfo);
            }
        }
        return lobbyGameInfoList;
    }

    @Override
    public ViewHolder createViewHolder(ViewGroup parent) {

        // attachToRoot is false because the list attaches the returned view itself; parent is
        // passed only so the layout's params are resolved.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.dialog_game_item, parent, false));
    }

    public class ViewHolder extends ViewHolderWithData<LobbyGameInfo> {
        private View itemView;
        private SimpleDraweeView gameImageView;
        private ImageView placeholderView;

        public ViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            placeholderView = (ImageView) itemView.findViewById(R.id.placeholder_background);
            gameImageView = (SimpleDraweeView) itemView.findViewById(R.id.iv_game);
        }

        @Override
        protected void bindItem(LobbyGameInfo item, int position) {
            // Such a tile, even a recycled one, shows no image and does not react to taps; the
            // early return skips the placeholder setup below.
            if (item == null || item.getIcons() == null || gameImageView == null) {
                itemView.setOnClickListener(null);
                if (gameImageView != null) {
                    gameImageView.setImageURI((String) null);
                }
                return;
            }

            // Only the 10x10 icon variant is loaded into the tile.
            gameImageView.setImageURI(item.getIcons().getIcon10x10());

            // A new listener is set on every bind, so a recycled holder never reports the game it
            // showed before.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onAlertDismissClickListener != null) {
                        onAlertDismissClickListener.dismissDialog();
                    }
                    if (onItemClickListener != null && contextWeakReference.get() != null) {
                        onItemClickListener.onItemClick(contextWeakReference.get(), item);
                    }
                }
            });

            // Reapplied from the middle layer's layout config on every bind; tiles that took the
            // early return above keep whatever placeholder the holder already had.
            AndroidUtils.setPlaceholder(gameImageView, middleLayer.getLayouts().placeHolderImage());
            StyleHelper.setViewBackground(placeholderView, middleLayer.getLayouts().placeholderBackgroundColor());
        }
    }
}
