package com.bralevo.unified.login;

import com.bralevo.unified.commons.game.GameTourModel;
import com.bralevo.unified.commons.model.GameInfo;

/**
 * What a login screen does once the player is logged in (LoginFragmentFactory).
 */
public abstract class AfterLoginAction {

    /** Starts the game, or its tour. */
    public static class LaunchGame extends AfterLoginAction {
        public final GameInfo gameInfo;
        public final GameTourModel gameTour;

        public LaunchGame(GameInfo gameInfo, GameTourModel gameTour) {
            this.gameInfo = gameInfo;
            this.gameTour = gameTour;
        }
    }

    public static class OpenAccount extends AfterLoginAction {
    }

    public static class OpenCashier extends AfterLoginAction {
    }

    /** Opens the menu item of that id. */
    public static class MenuItemAction extends AfterLoginAction {
        public final String menuItemId;

        public MenuItemAction(String menuItemId) {
            this.menuItemId = menuItemId;
        }
    }
}
