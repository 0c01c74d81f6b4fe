/*
 * Shows a row of buttons, one per game; setGames rebuilds the row, open and close toggle
 * visibility, and a tap reports the game to the listener.
 */
package com.bralevo.unified.multiple;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.bralevo.unified.commons.game.multiple.MultipleGamesWheel;
import com.bralevo.unified.commons.model.LobbyGameInfo;

import java.util.List;

/**
 * The games that may join the running ones, a button each in a scrolling row; shown while open.
 */
public class MultipleGamesWheelView extends HorizontalScrollView implements MultipleGamesWheel {
    private final LinearLayout row;
    private OnGameClickListener listener;

    public MultipleGamesWheelView(Context context) {
        super(context);
        row = new LinearLayout(context);
        addView(row);
        setBackgroundColor(Color.parseColor("#CC12141B"));
        // Starts hidden and stays hidden until open is called.
        setVisibility(GONE);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void setOnGameClickListener(OnGameClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void open() {
        setVisibility(VISIBLE);
    }

    @Override
    public void close() {
        setVisibility(GONE);
    }

    @Override
    public void setGames(List<LobbyGameInfo> games) {
        // Clearing first makes each call replace the buttons instead of adding to them.
        row.removeAllViews();
        for (LobbyGameInfo game : games) {
            Button button = new Button(getContext());
            button.setText(game.getName());
            // The listener is read at tap time, so it must be set before any button is tapped.
            button.setOnClickListener(v -> listener.onGameClicked(game));
            row.addView(button);
        }
    }
}
