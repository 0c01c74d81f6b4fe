package com.bralevo.middle.gametour;

import android.app.Activity;

import com.bralevo.game.GameLayer;
import com.bralevo.middle.lobby.LobbyRepository;
import com.bralevo.middle.userservice.UserService;
import com.bralevo.unified.commons.game.GameTour;
import com.bralevo.unified.commons.game.GameTourModel;

/**
 * Plays a tour's game through the game layer: for real when the user is logged in, for fun
 * otherwise.
 */
public class GameTourIml implements GameTour {
    private final GameLayer gameLayer;
    private final UserService userService;

    public GameTourIml(GameLayer gameLayer, LobbyRepository lobbyRepository, UserService userService) {
        this.gameLayer = gameLayer;
        this.userService = userService;
    }

    @Override
    public void startGameTour(Activity activity, GameTourModel gameTour) {
        gameLayer.startGame(activity, null, gameTour.getGame(), userService.getUserState().isLoggedIn, null);
    }

    /**
     * The tour holds nothing beyond its game screen, so its end needs no step here.
     */
    @Override
    public void onGameExit(boolean gameSwitch) {
    }
}
