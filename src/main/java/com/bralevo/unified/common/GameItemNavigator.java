package com.bralevo.unified.common;

import android.os.Bundle;

import com.bralevo.unified.commons.game.GameTourModel;
import com.bralevo.unified.commons.model.GameInfo;
import com.bralevo.unified.header.HeaderContract;

import java.util.Map;

/**
 * Where a screen's game tiles lead: a game for real money (gameTour may be null), for fun, or its
 * details.
 */
public interface GameItemNavigator extends HeaderContract.Navigator {
    void runGame(GameInfo gameInfo, Bundle options, Map<String, String> analyticsParams, GameTourModel gameTour);

    void runGameForFun(GameInfo gameInfo, Bundle options, Map<String, String> analyticsParams);

    void openGameInfo(GameInfo gameInfo);
}
