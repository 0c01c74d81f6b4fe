/*
 * Draws one game's details screen. createPresenter looks up the game by the id in the arguments
 * and keeps it in a field, which onViewCreated and the click handlers read, so the presenter has
 * to exist before the view. onViewCreated fills in the header, icon, name and screenshots and
 * wires the buttons to the presenter. The presenter then calls the show and switch methods. These
 * set the text of the game's facts and choose which controls appear for its download and login
 * state.
 */
package com.bralevo.unified.gamedetails;

import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.bralevo.middle.MiddleLayer;
import com.bralevo.middle.model.config.lobby.LobbyCommonStyles;
import com.bralevo.unified.R;
import com.bralevo.unified.commons.analytics.AnalyticsEvent;
import com.bralevo.unified.commons.localization.I18N;
import com.bralevo.unified.commons.model.LobbyGameInfo;
import com.bralevo.unified.header.HeaderFragment;
import com.bralevo.unified.header.HeaderView;
import com.bralevo.unified.view.ProgressView;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

/**
 * The details screen of one game: icon, name, size, jackpot, lines, bet per line and screenshots,
 * with play, download and progress controls for the game's state.
 */
public class GameDetailsFragment extends HeaderFragment<GameDetailsContract.Presenter, GameDetailsContract.Navigator>
        implements GameDetailsContract.View {
    private static final String GAME_ID = "gameID";

    private LobbyGameInfo game;
    private TextView size;
    private TextView jackpot;
    private TextView lines;
    private TextView betPerLine;
    private SimpleDraweeView icon;
    private ProgressView progress;
    private Button playForReal;
    private Button playForFun;
    private Button download;

    public static GameDetailsFragment newInstance(String gameId) {
        GameDetailsFragment fragment = new Builder().withBack().build();
        // The id goes into the arguments the builder created, where createPresenter reads it back.
        fragment.getArguments().putString(GAME_ID, gameId);
        return fragment;
    }

    @Override
    protected GameDetailsContract.Presenter createPresenter(@Nullable Bundle savedInstanceState) {
        // Only the id travels in the arguments; the game itself comes from the repository each
        // time a presenter is made.
        game = getMiddle().getGamesRepository().getLobbyGame(getArguments().getString(GAME_ID));
        return new GameDetailsPresenter(this, navigator, getMiddle(), game, null);
    }

    @Override
    protected String getConfigType() {
        return LobbyCommonStyles.CONFIG_GAME_INFO;
    }

    @Override
    public String getScreenName() {
        return AnalyticsEvent.SCREEN_GAME_INFO;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_game_details, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        MiddleLayer middleLayer = getMiddle();
        headerView.addMode(HeaderView.MODE_TITLE);
        headerView.setTitle(game.getName());
        icon = (SimpleDraweeView) findViewById(R.id.game_icon);
        // Naming the icon by the game's id lets a shared-element transition match it;
        // removeTransitionName clears the name.
        ViewCompat.setTransitionName(icon, game.getId());
        // Uri.parse throws on null, so a game without an image URL gets a null URI instead.
        icon.setImageURI(game.getImageUrl() == null ? null : Uri.parse(game.getImageUrl()));
        ((TextView) findViewById(R.id.game_name)).setText(game.getName());
        size = (TextView) findViewById(R.id.game_size);
        jackpot = (TextView) findViewById(R.id.game_jackpot);
        lines = (TextView) findViewById(R.id.game_lines);
        betPerLine = (TextView) findViewById(R.id.game_bet_per_line);

        List<Uri> screenshots = new ArrayList<>();
        // getScreenshots() is looped over directly, so the game must return a list, even an empty
        // one.
        for (String screenshot : game.getScreenshots()) {
            screenshots.add(Uri.parse(screenshot));
        }
        RecyclerView screenshotsView = (RecyclerView) findViewById(R.id.screenshots);
        // The screenshots scroll sideways inside the vertically scrolling page.
        screenshotsView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        // The adapter gets the placeholder image and the style of the config type that
        // getConfigType reports for this screen.
        screenshotsView.setAdapter(new ScreenshotsAdapter(screenshots, middleLayer.getLayouts().placeHolderImage(),
                middleLayer.getLobbyRepository().getCommonStyles().getConfigStyle(getConfigType())));

        progress = (ProgressView) findViewById(R.id.progressView);
        progress.setOnClickListener(v -> presenter.onProgressClicked());
        playForReal = (Button) findViewById(R.id.play_for_real);
        playForReal.setOnClickListener(v -> presenter.onPlayForRealClicked(game, null));
        playForFun = (Button) findViewById(R.id.play_for_fun);
        playForFun.setText(I18N.get("LOBBY_BUTTON_PLAY_FOR_FUN"));
        playForFun.setOnClickListener(v -> presenter.onPlayForFunClicked(game, null));
        download = (Button) findViewById(R.id.download);
        download.setText(I18N.get("LOBBY_BUTTON_DOWNLOAD"));
        // The button resumes a download through the presenter; showControls shows it only when the
        // game has a download URL.
        download.setOnClickListener(v -> presenter.onResumeDownloadClicked(game));
    }

    private static void show(TextView view, String key, String value) {
        // Puts the localized label, a colon and the value in the view, so "120 MB" shows after the
        // size label. The view becomes visible again even if hideGameSize hid it.
        view.setText(I18N.get(key) + ": " + value);
        view.setVisibility(View.VISIBLE);
    }

    @Override
    public void showGameSize(String gameSize) {
        show(size, "LOBBY_GAME_DETAILS_SIZE", gameSize);
    }

    @Override
    public void hideGameSize() {
        size.setVisibility(View.GONE);
    }

    @Override
    public void showGameJackpot(String gameJackpot) {
        show(jackpot, "LOBBY_GAME_DETAILS_JACKPOT", gameJackpot);
    }

    @Override
    public void showGameLines(String gameLines) {
        show(lines, "LOBBY_GAME_DETAILS_LINES", gameLines);
    }

    @Override
    public void showGameBetPerLine(String bet) {
        show(betPerLine, "LOBBY_GAME_DETAILS_BET_PER_LINE", bet);
    }

    @Override
    public void removeTransitionName() {
        ViewCompat.setTransitionName(icon, null);
    }

    @Override
    public void scrollContentUp() {
        ((AppBarLayout) findViewById(R.id.main_appbar)).setExpanded(true, true);
        ((NestedScrollView) findViewById(R.id.scroll_view)).smoothScrollTo(0, 0);
    }

    /** Shows the progress bar (or, with none, the buttons) and hides the rest. */
    private void showControls(boolean withProgress, boolean real, boolean fun, boolean withDownload) {
        // Each call sets all four controls, so no control from the previous state stays on screen.
        // Download also needs a download URL, so switchToIdleView shows nothing for a game without
        // one.
        progress.setVisibility(withProgress ? View.VISIBLE : View.GONE);
        playForReal.setVisibility(real ? View.VISIBLE : View.GONE);
        playForFun.setVisibility(fun ? View.VISIBLE : View.GONE);
        download.setVisibility(withDownload && game.getDownloadUrl() != null ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showProgress(int percent) {
        showControls(true, false, false, false);
        // Reset here because the installing and paused views leave the bar indeterminate or
        // paused.
        progress.setIndeterminate(false);
        progress.setPaused(false);
        progress.setProgress(percent);
    }

    @Override
    public void switchToPausedView(int pausedProgress) {
        // showProgress clears the paused flag, so the flag is set again after it, and the order
        // matters.
        showProgress(pausedProgress);
        progress.setPaused(true);
    }

    @Override
    public void showDownloadingError() {
        Toast.makeText(getContext(), I18N.get("LOBBY_GAME_DOWNLOAD_FAILED"), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void switchToIdleView() {
        showControls(false, false, false, true);
    }

    @Override
    public void switchToDeletingView() {
        // Deleting looks the same as installing: the bar alone, spinning without a percent.
        switchToInstallingView();
    }

    @Override
    public void switchToInstallingView() {
        showControls(true, false, false, false);
        progress.setIndeterminate(true);
    }

    @Override
    public void switchToInstalledLoggedInView() {
        // The same button reads as play for real here and as login in the logged-out view, so each
        // switch sets its text.
        playForReal.setText(I18N.get("LOBBY_BUTTON_PLAY_FOR_REAL"));
        showControls(false, true, false, false);
    }

    @Override
    public void switchToInstalledLoggedOutView(boolean demoModeSupported) {
        playForReal.setText(I18N.get("LOBBY_BUTTON_LOGIN"));
        // Play for fun appears only when the game supports demo mode.
        showControls(false, true, demoModeSupported, false);
    }

    public static class Builder extends HeaderFragment.Builder<GameDetailsFragment> {
        @Override
        protected GameDetailsFragment createFragment() {
            return new GameDetailsFragment();
        }
    }
}
