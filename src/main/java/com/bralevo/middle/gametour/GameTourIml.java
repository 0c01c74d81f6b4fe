package com.bralevo.middle.gametour;

import android.app.Activity;

import com.bralevo.game.GameLayer;
import com.bralevo.middle.lobby.LobbyRepository;
import com.bralevo.middle.userservice.UserService;
import com.bralevo.unified.commons.game.GameTour;
import com.bralevo.unified.commons.game.GameTourModel;
import com.bralevo.unified.multiple.MultipleGamesPlatform;

/**
 * Plays a tour's game through the game layer: for real when the user is logged in, for fun
 * otherwise. When that game's screen closes, the tour ends with its finish page.
 */
public class GameTourIml implements GameTour {
    private final GameLayer gameLayer;
    private final UserService userService;
    private Activity activity;
    private GameTourModel gameTour;

    public GameTourIml(GameLayer gameLayer, LobbyRepository lobbyRepository, UserService userService) {
        this.gameLayer = gameLayer;
        this.userService = userService;
    }

    @Override
    public void startGameTour(Activity activity, GameTourModel gameTour) {
        this.activity = activity;
        this.gameTour = gameTour;
        gameLayer.startGame(activity, null, gameTour.getGame(), userService.getUserState().isLoggedIn, null);
    }

    /**
     * A switch to another game goes on with the tour; an exit shows its finish page over the screen
     * that started it.
     */
    @Override
    public void onGameExit(boolean gameSwitch) {
        if (gameTour != null && !gameSwitch) {
            MultipleGamesPlatform.get().getLobby().openGameTourFinishPage(activity, gameTour, gameTour.getCertificateId());
            gameTour = null;
            activity = null;
        }
    }
}
