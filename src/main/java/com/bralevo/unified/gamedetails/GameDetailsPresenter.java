/*
 * Runs a game details screen: onResume opens RxJava subscriptions for game size, jackpot, line
 * count, bet-per-line text, user login state, game download state and content-filter membership,
 * and pushes their results to the view, while onPause stops them. Whenever the user or game state
 * changes, update reads both current states, picks one visual mode for the view and starts or
 * stops a separate download-progress stream. Bet-per-line text comes either preformatted from the
 * game layer or as raw values reduced to a min-max range, chosen by a feature flag. When a game
 * tour is given, both play buttons use the tour instead of the inherited behaviour. The
 * subscription containers are created only in onResume, so onPause relies on a resume having run
 * first.
 */
package com.bralevo.unified.gamedetails;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.bralevo.game.GameLayer;
import com.bralevo.game.download.GameState;
import com.bralevo.middle.MiddleLayer;
import com.bralevo.middle.data.Repository;
import com.bralevo.middle.userservice.UserService;
import com.bralevo.unified.common.BasePresenterWithGameItem;
import com.bralevo.unified.commons.game.GameTourModel;
import com.bralevo.unified.commons.model.LobbyGameInfo;
import com.bralevo.unified.commons.model.UserState;
import com.bralevo.unified.commons.utils.RxUtils;
import com.bralevo.unified.main.openedcategory.gametile.IGameItemView;
import com.bralevo.unified.utils.Utils;

import java.text.DecimalFormat;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class GameDetailsPresenter extends BasePresenterWithGameItem<GameDetailsContract.View,
        GameDetailsContract.Navigator> implements GameDetailsContract.Presenter {

    /**
     * At least one integer digit and exactly two decimals, so 0.5 formats as "0.50" and 12 as
     * "12.00".
     */
    private static final DecimalFormat BET_PER_LINE_FORMATTER = new DecimalFormat("#0.00");

    private final GameTourModel gameTour;

    private final LobbyGameInfo gameInfo;

    /**
     * Recreated on each resume and unsubscribed on pause; it holds the detail streams and every
     * bets-per-line subscription, including those added on each user state emission.
     */
    private CompositeSubscription detailsSubscriptions;
    private CompositeSubscription stateSubscriptions;
    /**
     * Kept apart from the composites so it can start and stop as the game state changes; null
     * until the first progress subscription.
     */
    private Subscription gameProgressSubscription;
    private Subscription gameInfoSubscription;

    private final UserService userService;
    private final GameLayer gameLayer;
    private final Repository repository;

    /**
     * Swallows failures of optional detail fields, so a failing stream leaves that field as the
     * view already shows it.
     */
    private final Action1<Throwable> ignoreErrorAction = throwable -> { };

    public GameDetailsPresenter(GameDetailsContract.View view, GameDetailsContract.Navigator navigator,
                                MiddleLayer middleLayer, LobbyGameInfo gameInfo, GameTourModel gameTour) {
        super(view, navigator, middleLayer, "Game Info");
        this.gameInfo = gameInfo;
        this.gameTour = gameTour;

        repository = middleLayer.getRepository();
        gameLayer = middleLayer.getGameLayer();
        userService = middleLayer.getUserService();
    }

    @Override
    public void onResume() {
        // A fresh container is needed because adding to a CompositeSubscription that was already
        // unsubscribed unsubscribes the new subscription at once.
        detailsSubscriptions = new CompositeSubscription();
        detailsSubscriptions.add(gameLayer.getGameSize(gameInfo)
                .subscribe(gameSize -> {
                    // Zero or negative sizes are treated as unknown and hide the field.
                    if (gameSize > 0) {
                        view.showGameSize(Utils.formatFileSize(gameSize));
                    } else {
                        view.hideGameSize();
                    }
                }, Throwable::printStackTrace));

        // Must come after detailsSubscriptions is created, since it adds to that container.
        subscribeToSlotInfo();

        stateSubscriptions = new CompositeSubscription();
        // Each emission re-applies the visual state with the new login flag and, for slot games,
        // adds another bets-per-line subscription, so the bet text is fetched again after a login
        // change.
        final Subscription userStateSubscription = userService.getUserStateObservable().subscribe(userState -> {
            checkVisualState(userState.isLoggedIn, gameLayer.getGameState(gameInfo));

            if (Utils.isSlotGame(gameInfo)) {
                subscribeToBetsPerLine();
            }
        });
        stateSubscriptions.add(userStateSubscription);

        // Any game state event triggers a full update, whatever the event holds.
        final Subscription gameStateSubscription = gameLayer.getGameStateObservable().subscribe(gameUpdateEvent -> update());
        stateSubscriptions.add(gameStateSubscription);

        // Applies the current state at once instead of waiting for a first event.
        update();

        // Close the screen when the game gets filtered out
        gameInfoSubscription = middleLayer.getContentFilter().filterItem(gameInfo).subscribe(filteredGameInfo -> {
        }, throwable -> {
            // Only the error path reacts; values emitted by the filter stream are ignored.
            view.removeTransitionName();
            navigator.closeCurrentScreen();
        });
    }

    @Override
    public void onPause() {
        detailsSubscriptions.unsubscribe();
        stateSubscriptions.unsubscribe();
        // The progress stream lives outside both composites, so it has to be stopped on its own.
        unsubscribeFromGameProgress();
        RxUtils.safeUnsubscribe(gameInfoSubscription);
    }

    @Override
    public void headerClicked() {
        view.scrollContentUp();
    }

    @Override
    public void onProgressClicked() {
        // Downloading pauses, Paused or Failed restart the download through the inherited
        // downloadGame, and a tap in any other state does nothing.
        switch (middleLayer.getGameLayer().getGameState(gameInfo)) {
        case Downloading:
            pauseDownload(gameInfo);
            break;
        case Paused:
        case Failed:
            downloadGame(gameInfo);
            break;
        default:
            break;
        }
    }

    @Override
    public void onPlayForFunClicked(@NonNull LobbyGameInfo lobbyGameInfo, IGameItemView gameItemView) {
        if (gameTour != null) {
            navigator.startGameTour(gameTour);
        } else {
            super.onPlayForFunClicked(lobbyGameInfo, gameItemView);
        }
    }

    @Override
    public void onPlayForRealClicked(@NonNull LobbyGameInfo lobbyGameInfo, IGameItemView gameItemView) {
        if (gameTour != null) {
            // The tour is passed to runGame together with the inherited analyticsParams and
            // activity options built from the tapped tile.
            navigator.runGame(lobbyGameInfo, createGameActivityOptions(gameItemView), analyticsParams, gameTour);
        } else {
            super.onPlayForRealClicked(lobbyGameInfo, gameItemView);
        }
    }

    private void update() {
        // Reads the user state synchronously, so this can run from game state events as well.
        final UserState userState = userService.getUserState();
        final GameState gameState = gameLayer.getGameState(gameInfo);

        checkVisualState(userState.isLoggedIn, gameState);
        checkGameProgressSubscription(gameState);
    }

    private void showBetPerLine(@NonNull long betPerLines[]) {
        // Sentinels: an empty array leaves both untouched, and the check below then shows nothing.
        long minBet = Long.MAX_VALUE;
        long maxBet = Long.MIN_VALUE;
        for (long bet : betPerLines) {
            if (bet < minBet) {
                minBet = bet;
            }
            if (bet > maxBet) {
                maxBet = bet;
            }
        }

        // Values are divided by 100, so {50, 100, 200} gives currency + "0.50-2.00" and {100}
        // gives currency + "1.00".
        if (minBet < Long.MAX_VALUE && maxBet > Long.MIN_VALUE) {
            String betPerLine = Utils.getUserCurrency(repository) + BET_PER_LINE_FORMATTER.format(
                    minBet / 100.0);
            if (minBet != maxBet) {
                betPerLine += "-" + BET_PER_LINE_FORMATTER.format(
                        maxBet / 100.0);
            }

            view.showGameBetPerLine(betPerLine);
        }
    }

    private void checkVisualState(boolean isUserLoggedIn, GameState gameState) {
        // Installed, CheckingUpdate and WaitingForUpdate depend on login, and the logged-out view
        // is told whether demo mode is supported; states not listed fall back to the idle view.
        switch (gameState) {
        case Downloading:
        case Updating:
            final int downloadingProgress = middleLayer.getGameLayer().getGameDownloadingProgress(gameInfo);
            view.showProgress(downloadingProgress);
            break;
        case Paused:
            final int pausedProgress = middleLayer.getGameLayer().getGameDownloadingProgress(gameInfo);
            view.switchToPausedView(pausedProgress);
            break;
        case Failed:
            // Failed shows the error and then the idle view.
            view.showDownloadingError();
            view.switchToIdleView();
            break;
        case Deleting:
            view.switchToDeletingView();
            break;
        case Installed:
        case CheckingUpdate:
        case WaitingForUpdate:
            if (isUserLoggedIn) {
                view.switchToInstalledLoggedInView();
            } else {
                view.switchToInstalledLoggedOutView(gameLayer.isDemoModeSupported(gameInfo));
            }
            break;
        case Downloaded:
        case Installing:
        case InstallingUpdate:
            view.switchToInstallingView();
            break;
        default:
            view.switchToIdleView();
            break;
        }
    }

    private void subscribeToSlotInfo() {
        detailsSubscriptions.add(gameLayer.getSimpleGameJackpotObservable(gameInfo)
                .subscribe(jackpot -> view.showGameJackpot(jackpot), ignoreErrorAction));
        // Fetched on the io scheduler and delivered on the main thread; null or zero line counts
        // leave the field untouched.
        detailsSubscriptions.add(gameLayer.getGameLines(gameInfo)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(lines -> {
                    if (lines != null && lines != 0) {
                        view.showGameLines(String.valueOf(lines));
                    }
                }, ignoreErrorAction));
        subscribeToBetsPerLine();
    }

    private void subscribeToBetsPerLine() {
        // The feature flag picks the source: preformatted text from the game layer, or raw values
        // formatted locally by showBetPerLine.
        detailsSubscriptions.add(repository.getFeatureConfig().isConfigGameDetailsEnabled()
                ? getFormattedBetsPerLineFromConfig() : getGameBetsPerLine());
    }

    @NonNull
    private Subscription getFormattedBetsPerLineFromConfig() {
        return gameLayer.getFormattedBetsPerLine(gameInfo)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(formattedBetsPerLine -> {
                    // Null or empty text is not shown.
                    if (!TextUtils.isEmpty(formattedBetsPerLine)) {
                        view.showGameBetPerLine(formattedBetsPerLine);
                    }
                }, ignoreErrorAction);
    }

    @NonNull
    private Subscription getGameBetsPerLine() {
        return gameLayer.getGameBetsPerLine(gameInfo)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(betsPerLine -> showBetPerLine(betsPerLine),
                        ignoreErrorAction);
    }

    private void checkGameProgressSubscription(@NonNull GameState gameState) {
        // The progress stream runs only in Downloading, Paused and WaitingForUpdate; any other
        // state stops it.
        switch (gameState) {
        case Downloading:
        case Paused:
        case WaitingForUpdate:
            subscribeToGameProgress();
            break;
        default:
            unsubscribeFromGameProgress();
            break;
        }
    }

    private void subscribeToGameProgress() {
        // Keeps at most one live progress subscription, so repeated update calls while downloading
        // reuse it.
        if ((gameProgressSubscription == null) || gameProgressSubscription.isUnsubscribed()) {
            gameProgressSubscription = middleLayer.getGameLayer().getGameDownloadProgressObservable(gameInfo)
                    .subscribe(progressEvent -> view.showProgress(progressEvent.percentageProgress), Throwable::printStackTrace);
        }
    }

    private void unsubscribeFromGameProgress() {
        // Does nothing before the first subscription or when it has already been stopped.
        if ((gameProgressSubscription != null) && !gameProgressSubscription.isUnsubscribed()) {
            gameProgressSubscription.unsubscribe();
        }
    }

}
