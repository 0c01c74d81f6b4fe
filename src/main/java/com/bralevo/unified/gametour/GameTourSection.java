/*
 * Shows one row for a game tour. Its background comes from the given style, tapping the title
 * hands the whole tour to the listener, and the row's "more" view asks the listener to show the
 * tour's info. The tour, listener and style are fixed at construction and applied again each time
 * a holder is bound.
 */
package com.bralevo.unified.gametour;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bralevo.middle.model.config.lobby.style.Style;
import com.bralevo.unified.R;
import com.bralevo.unified.commons.game.GameTourModel;
import com.bralevo.unified.recycler.SimpleViewHolder;
import com.bralevo.unified.recycler.SingleRowSection;
import com.bralevo.unified.utils.StyleHelper;

/**
 * The game tour's entry: its game's name, which starts the tour, and an info button.
 */
public class GameTourSection extends SingleRowSection<SimpleViewHolder> {
    private final GameTourModel gameTour;
    private final OnItemClickListener listener;
    private final Style style;

    public interface OnItemClickListener {
        void onClick(GameTourModel gameTourModel);

        void showGameTourInfo();
    }

    public GameTourSection(Context context, GameTourModel gameTour, OnItemClickListener listener, Style style) {
        super(context);
        this.gameTour = gameTour;
        this.listener = listener;
        this.style = style;
    }

    @Override
    public SimpleViewHolder createViewHolder(ViewGroup parent) {
        return new SimpleViewHolder(inflater.inflate(R.layout.view_category_header_layout4, parent, false));
    }

    @Override
    public void bindViewHolder(SimpleViewHolder holder, int position) {
        View view = holder.itemView;
        StyleHelper.applyBackground(view, style);
        TextView title = view.findViewById(R.id.category_title);
        // A tour without a game shows an empty title rather than failing on the null game.
        title.setText(gameTour.getGame() != null ? gameTour.getGame().getName() : "");
        title.setOnClickListener(v -> listener.onClick(gameTour));
        // Only the listener's info method is called here; the tour itself is not passed.
        view.findViewById(R.id.more).setOnClickListener(v -> listener.showGameTourInfo());
    }
}
