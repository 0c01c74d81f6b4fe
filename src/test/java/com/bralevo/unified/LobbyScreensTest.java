/*
 * Robolectric tests that start the app through TheApp, from the launcher screen to MainActivity,
 * and then drive the screens reached from the main screen by tapping views and checking what each
 * screen shows or starts. The screens covered are categories, search, config reloads, game
 * details, game tiles and their downloads, the header and balance popup, About and its update
 * check, more-apps rows, the promotions banner and French texts. The private helpers share one
 * pattern: a tap or click is followed by idling the main looper, and `shown` also runs pending
 * fragment transactions, so the next assertion sees the new screen. `started` consumes started
 * intents one at a time, in order, so each test reads them in the order its taps made them or
 * clears the queue first. Gate registers as a download listener and blocks the download thread at
 * each progress callback until the test lets it continue, which makes mid-download states
 * checkable.
 */
package com.bralevo.unified;

import static com.bralevo.middle.StandInMiddleLayer.analytics;
import static com.bralevo.middle.StandInMiddleLayer.await;
import static com.bralevo.unified.TheApp.logIn;
import static com.bralevo.unified.TheApp.menu;
import static com.bralevo.unified.TheApp.middleLayer;
import static com.bralevo.unified.TheApp.text;
import static com.bralevo.unified.TheApp.texts;
import static com.bralevo.unified.TheApp.tile;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bralevo.middle.downloadmanager.DownloadItem;
import com.bralevo.middle.downloadmanager.DownloadManager;
import com.bralevo.middle.downloadmanager.DownloadService;
import com.bralevo.middle.model.Category;
import com.bralevo.middle.model.config.FeatureConfig;
import com.bralevo.middle.model.config.lobby.OpenedCategorySection;
import com.bralevo.unified.about.AboutFragment;
import com.bralevo.unified.category.CategoryFragment;
import com.bralevo.unified.commons.GamesLobbyInterface;
import com.bralevo.unified.dialogs.alert.AlertDialogFragmentSupport;
import com.bralevo.unified.externalpage.ExternalPageActivity;
import com.bralevo.unified.gamedetails.GameDetailsActivity;
import com.bralevo.unified.main.MainScreenFragment;
import com.bralevo.unified.main.moreapps.AppItemView;
import com.bralevo.unified.main.openedcategory.fixedcolumns.CategoryHeaderSectionFixedColumns;
import com.bralevo.unified.main.openedcategory.gametile.GameTileType;
import com.bralevo.unified.multiple.MultipleGamesActivity;
import com.bralevo.unified.recycler.RecyclerSection;
import com.bralevo.unified.recycler.SectionableRecyclerAdapter;
import com.bralevo.unified.view.GameItemView;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.request.ImageRequest;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

import standin.StandInServer;

/**
 * The screens reached from the main screen, in the app started from its launcher on the stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = LobbyApplication.class, qualifiers = "w360dp-h2000dp")
public class LobbyScreensTest {

    /**
     * Runs after every test so the next TheApp.start finds Picasso's singleton unset and the
     * reconnection manager paused, and so StandInServer is back to refuseConfig(false) and
     * minVersionCode(-1), the two options that tests here change.
     */
    @After
    public void end() throws Exception {
        TheApp.end();
    }

    /**
     * The decor view is the window's top view, so the text lookups search everything the activity
     * shows, including the views of fragments in its content layout.
     */
    private static View root(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    /**
     * Runs the tasks already queued on the main looper, so work that views and fragments post
     * after a click is done before the next check.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks the text, or the nearest clickable view around it. */
    private static void tap(Activity activity, String text) {
        // Waits first because the text may only appear after data loads; `text` returns null until
        // a shown TextView has exactly this text.
        await(() -> text(root(activity), text) != null);
        View view = text(root(activity), text);
        // A label inside a row or button is often not clickable itself, so the click goes to its
        // first clickable ancestor.
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        view.performClick();
        // Lets the click's posted work run, so a fragment switch or a started activity is queued
        // by the time the caller checks.
        idle();
    }


    private static Fragment shown(MainActivity main) {
        // A commit is only posted; the first idle runs it, executePendingTransactions applies
        // whatever is still pending, and the second idle runs what the newly attached fragment
        // posts, so the fragment returned is the one on screen.
        idle();
        main.getSupportFragmentManager().executePendingTransactions();
        idle();
        return main.getSupportFragmentManager().findFragmentById(R.id.content_layout);
    }

    /** The next screen the activity started: its class, then its action and text, if any. */
    private static String started(Activity activity) {
        // Peeking does not consume the intent, so waiting leaves it in place;
        // getNextStartedActivity then removes it, and a later call reads the next one.
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // The short class name is relative to the package and starts with a dot; for example the
        // register button gives ".externalpage.ExternalPageActivity", then its IMS action, then "
        // registration" from EXTRA_TEXT.
        return intent.getComponent().getShortClassName() + (intent.getAction() != null ? " " + intent.getAction() : "")
                + (intent.getStringExtra(Intent.EXTRA_TEXT) != null ? " " + intent.getStringExtra(Intent.EXTRA_TEXT) : "");
    }

    @Test
    public void aCategoryTapOpensItsGridAndAnUnknownOrEmptyCategoryClosesItself() throws Exception {
        MainActivity main = TheApp.start();
        tap(main, "Slots");

        assertTrue(shown(main) instanceof CategoryFragment);
        await(() -> texts(root(main)).contains("Golden Dragon"));
        List<String> grid = texts(main.findViewById(R.id.games_grid));
        for (String game : new String[]{"Fruit Fiesta", "Lucky Sevens", "Pharaoh's Gold", "Golden Dragon"}) {
            assertTrue(game + " in " + grid, grid.contains(game));
        }
        // A game from another category is not in the slots grid.
        assertFalse(grid.contains("Baccarat Deluxe"));
        assertTrue(texts(main.findViewById(R.id.header_view)).contains("Slots"));
        // The header has a search button, so the controls show none.
        assertTrue(main.findViewById(R.id.header_search).isShown());
        assertEquals(View.GONE, main.findViewById(R.id.categoryControlsView).findViewById(R.id.search_imageview).getVisibility());

        main.findViewById(R.id.header_back).performClick();
        assertTrue(shown(main) instanceof MainScreenFragment);

        // A fragment for an id no category has is put on screen, yet after the transaction the
        // main screen shows again, so the category fragment removes itself.
        main.getSupportFragmentManager().beginTransaction().replace(R.id.content_layout, CategoryFragment.newInstance("unknown"))
                .addToBackStack(null).commit();
        assertTrue(shown(main) instanceof MainScreenFragment);
        // The same holds for a known id given an empty game list.
        main.getSupportFragmentManager().beginTransaction().replace(R.id.content_layout,
                CategoryFragment.newInstance("slots", new ArrayList<>())).addToBackStack(null).commit();
        assertTrue(shown(main) instanceof MainScreenFragment);
    }

    @Test
    public void aFixedColumnsCategoryShowsItsHeaderOnce() throws Exception {
        MainActivity main = TheApp.start();
        MainScreenFragment screen = (MainScreenFragment) shown(main);
        // The layout of the first OpenedCategorySection in the lobby content; get() throws if the
        // lobby has none.
        OpenedCategorySection section = (OpenedCategorySection) middleLayer().getLobbyRepository().getContent().getSections()
                .stream().filter(given -> given instanceof OpenedCategorySection).findFirst().get();
        Category slots = middleLayer().getGamesRepository().getCategories().get(0);
        // Adds one fixed-columns opened category with an empty game list to the main screen's
        // recycler.
        screen.addOpenedCategoryFixedColumns(slots, new ArrayList<>(), GameTileType.GameTile4, section, true);
        List<RecyclerSection> sections = ((SectionableRecyclerAdapter) ((RecyclerView) main.findViewById(R.id.games_list)).getAdapter()).getSections();
        // One call must leave exactly one header section among the adapter's sections.
        assertEquals(1, sections.stream().filter(added -> added instanceof CategoryHeaderSectionFixedColumns).count());
    }

    /** Types the query into the shown search field and presses the keyboard's search key; gives the games found. */
    private static List<String> search(MainActivity main, String query) {
        // The first shown EditText in the window, which is the search field once the search screen
        // is up.
        EditText field = TheApp.find(root(main), view -> view instanceof EditText && view.isShown());
        field.setText(query);
        // Delivers the keyboard's search key to the field's editor action handling, as pressing it
        // on a device would.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The first search also switches the main screen to the category fragment, so the fragment
        // change is flushed before the grid is read.
        shown(main);
        return found(main);
    }

    /** The names on the grid's game tiles. */
    private static List<String> found(MainActivity main) {
        List<String> names = new ArrayList<>();
        // The predicate adds each name and then returns !add, which is always false because add
        // returns true, so `find` never stops early and collects every shown tile name in tree
        // order.
        TheApp.find(main.findViewById(R.id.games_grid), view -> view.getId() == R.id.game_name && view.isShown()
                && !names.add(((TextView) view).getText().toString()));
        return names;
    }

    @Test
    public void searchListsTheGamesWhoseNamesHoldTheQueryAndTheirTilesPlay() throws Exception {
        MainActivity main = TheApp.start();
        // The query matches the name regardless of case, as "fruit" and "ROULETTE" show.
        assertEquals(java.util.Arrays.asList("Fruit Fiesta"), search(main, "fruit"));
        assertTrue(shown(main) instanceof CategoryFragment);
        assertEquals(java.util.Arrays.asList("Royal Roulette"), search(main, "ROULETTE"));
        assertTrue(search(main, "zzzz").isEmpty());
        assertTrue(text(root(main), "No games found") != null);
        // Analytics holds the search screen and each query exactly as it was typed.
        assertTrue(analytics().containsAll(java.util.Arrays.asList("screen Search", "Game search {search=fruit}", "Game search {search=ROULETTE}")));

        main.findViewById(R.id.header_back).performClick();
        assertTrue(shown(main) instanceof MainScreenFragment);
        // Logged in, the header search opens the full list, which includes Baccarat Deluxe, and
        // "roulette" also finds Live Roulette.
        logIn("bob");
        main.findViewById(R.id.header_search).performClick();
        assertTrue(shown(main) instanceof CategoryFragment);
        assertTrue(found(main).containsAll(java.util.Arrays.asList("Fruit Fiesta", "Baccarat Deluxe")));
        assertEquals(java.util.Arrays.asList("Royal Roulette", "Live Roulette"), search(main, "roulette"));
        assertTrue(text(root(main), "No games found") == null);
        // A logged-in tile tap starts the game screen directly; logged out, the same tap starts
        // the login screen.
        tile(main, "Royal Roulette").performClick();
        assertEquals(".multiple.MultipleGamesActivity", started(main));
    }

    @Test
    public void aNewConfigRedrawsTheOpenCategoryGridAndTheMainScreenAlsoOnItsReturn() throws Exception {
        MainActivity main = TheApp.start();
        // The feature config is set before the category opens, so the reload below has the
        // external games to use.
        middleLayer().getRepository().setFeatureConfig(new Gson().fromJson("{\"external_config_enabled\": true}", FeatureConfig.class));
        tap(main, "Slots");
        // As at a login or logout: the external games file.
        middleLayer().reloadExternalJson();
        // The open grid redraws with the external games without being reopened.
        await(() -> texts(main.findViewById(R.id.games_grid)).contains("Dragon Spins"));
        main.findViewById(R.id.header_back).performClick();
        assertTrue(shown(main) instanceof MainScreenFragment);
        // Back on the main screen, `tile` scrolls the list until the external game appears.
        tile(main, "Dragon Spins");
        // The config's own games again.
        await(middleLayer().reloadConfig());
        // After the config reload the main screen shows the config's games again.
        tile(main, "Lucky Sevens");
    }

    @Test
    public void gameDetailsShowTheConfigsFactsAndPlayAskingForTheLoginForRealMoney() throws Exception {
        MainActivity main = TheApp.start();
        // From the multiple-games screen, the chosen game goes back to it.
        ((GamesLobbyInterface) middleLayer().getLobby()).openGameInfo(main, "fruit_fiesta", 1);
        // With the extra argument, openGameInfo starts the details screen for a result, with the
        // multiple-games request code.
        ShadowActivity.IntentForResult asked = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(MultipleGamesActivity.REQUEST_CODE_GAME_DETAILS, asked.requestCode);
        // Robolectric does not start the requested activity, so it is built from the requested
        // intent here.
        GameDetailsActivity forResult = Robolectric.buildActivity(GameDetailsActivity.class, asked.intent).setup().get();
        // Makes MultipleGamesActivity the caller, which selects the screen's return-a-result path.
        shadowOf(forResult).setCallingActivity(new ComponentName(main, MultipleGamesActivity.class));
        tap(forResult, "Play for fun");
        assertEquals(Activity.RESULT_OK, shadowOf(forResult).getResultCode());
        assertEquals("fruit_fiesta", shadowOf(forResult).getResultIntent().getStringExtra("gameID"));
        // The default passed is true, so a false here proves the result sets realMode to false.
        assertFalse(shadowOf(forResult).getResultIntent().getBooleanExtra("realMode", true));
        assertTrue(forResult.isFinishing());
        // Empties the queue so TheApp.next reads the intent from the next openGameInfo call.
        shadowOf(main).clearNextStartedActivities();

        middleLayer().getLobby().openGameInfo(main, "fruit_fiesta");
        GameDetailsActivity details = TheApp.next(main, GameDetailsActivity.class);

        // Waits for a fact that appears late; the other texts are checked once it is there.
        await(() -> texts(root(details)).contains("Bet per line: 0.10-1.00"));
        List<String> shown = texts(root(details));
        for (String text : new String[]{"Fruit Fiesta", "Jackpot: 12,500.00", "Lines: 20", "Log in", "Play for fun"}) {
            assertTrue(text + " in " + shown, shown.contains(text));
        }
        // The size row stays hidden for a game that is not downloaded; after the download in the
        // tile test, the size shows.
        assertFalse(details.findViewById(R.id.game_size).isShown());
        assertEquals(2, ((RecyclerView) details.findViewById(R.id.screenshots)).getAdapter().getItemCount());

        tap(details, "Log in");
        assertEquals(".login.LoginActivity", started(details));
        // With no calling activity, "Play for fun" starts the game screen instead of returning a
        // result.
        tap(details, "Play for fun");
        assertEquals(".multiple.MultipleGamesActivity", started(details));

    }

    @Test
    public void tilesPlayForRealAndFunOpenTheDetailsToggleFavouritesAndPauseResumeAndCancelADownload() throws Exception {
        MainActivity main = TheApp.start();
        // Logged out, a plain tap on a tile asks for the login.
        tile(main, "Fruit Fiesta").performClick();
        assertEquals(".login.LoginActivity", started(main));
        menu(tile(main, "Fruit Fiesta"), "Play for fun");
        assertEquals(".multiple.MultipleGamesActivity", started(main));
        menu(tile(main, "Fruit Fiesta"), "Game info");
        assertEquals(".gamedetails.GameDetailsActivity", started(main));

        tile(main, "Fruit Fiesta").findViewById(R.id.favourite).performClick();
        tile(main, "Fruit Fiesta").findViewById(R.id.favourite).performClick();
        assertTrue(analytics().containsAll(java.util.Arrays.asList("Favourite {game=Fruit Fiesta}", "Unfavourite {game=Fruit Fiesta}")));
        // The default passed is true, so false proves the favourite setting was stored as false
        // after the second tap.
        assertFalse(middleLayer().getSettings().getCustomBool("favourite_fruit_fiesta", true));

        // In the category's grid, the download stops at its first chunk until the test lets it go on.
        tap(main, "Slots");
        // Created before the download starts, so its listener is registered before the first
        // progress callback.
        Gate gate = new Gate();
        GameItemView dragon = tile(main, "Golden Dragon");
        ProgressBar progress = dragon.findViewById(R.id.progressView);
        menu(dragon, "Download");
        // Blocks until the download thread has stopped in Gate.onProgress at its first chunk, or
        // fails after 10 s.
        gate.awaitChunk();
        await(progress::isShown);
        // A tap on the progress bar while the thread is held; after the chunk is let go with the
        // gate still closed, the tile shows its cancel button.
        progress.performClick();
        gate.letGo(false);
        await(() -> dragon.findViewById(R.id.cancel).isShown());

        dragon.findViewById(R.id.cancel).performClick();
        await(() -> !progress.isShown());
        // Cancelling puts the item back to NotStarted.
        assertEquals(DownloadItem.State.NotStarted, DownloadManager.get().findDownloadItem("golden_dragon").getState());

        menu(dragon, "Download");
        gate.awaitChunk();
        progress.performClick();
        // This time the gate opens, so later chunks pass without waiting; the second tap on the
        // progress bar lets the download run to Downloaded.
        gate.letGo(true);
        await(() -> dragon.findViewById(R.id.cancel).isShown());
        progress.performClick();
        await(() -> !progress.isShown());
        assertEquals(DownloadItem.State.Downloaded, DownloadManager.get().findDownloadItem("golden_dragon").getState());

        // Empties the started-activity queue so TheApp.next below reads the details screen opened
        // from the menu.
        shadowOf(main).clearNextStartedActivities();
        menu(dragon, "Game info");
        GameDetailsActivity details = TheApp.next(main, GameDetailsActivity.class);
        await(() -> texts(root(details)).contains("Size: 51 B"));
        // Once downloaded, the details show the game's size and the real-money play button.
        assertTrue(details.findViewById(R.id.play_for_real).isShown());
    }

    @Test
    public void headerButtonsLeadToTheirScreensAndTheBalanceShowsWithItsSplitInThePopup() throws Exception {
        MainActivity main = TheApp.start();
        String ims = ".externalpage.ExternalPageActivity " + ExternalPageActivity.ACTION_EXTERNAL_PAGE_IMS;
        // The header buttons and the main screen's own login and join buttons lead to the same
        // screens.
        main.findViewById(R.id.header_login).performClick();
        assertEquals(".login.LoginActivity", started(main));
        main.findViewById(R.id.header_register).performClick();
        assertEquals(ims + " registration", started(main));
        main.findViewById(R.id.login_btn).performClick();
        assertEquals(".login.LoginActivity", started(main));
        main.findViewById(R.id.join_now_btn).performClick();
        assertEquals(ims + " registration", started(main));
        main.findViewById(R.id.header_menu).performClick();
        assertTrue(shown(main) instanceof AboutFragment);
        main.findViewById(R.id.header_back).performClick();
        assertTrue(shown(main) instanceof MainScreenFragment);

        logIn("bob");
        await(() -> main.findViewById(R.id.balance).isShown());
        assertEquals("£17.50", ((TextView) main.findViewById(R.id.balance)).getText().toString());
        // The main screen and the header show the same balance.
        assertEquals("£17.50", ((TextView) main.findViewById(R.id.header_balance)).getText().toString());
        main.findViewById(R.id.header_deposit).performClick();
        assertEquals(ims + " deposit", started(main));
        main.findViewById(R.id.deposit_btn).performClick();
        assertEquals(ims + " deposit", started(main));

        // Checked without waiting, so the change shows as soon as the setting is written: the
        // amount hides and only the coin icon stays.
        middleLayer().getSettings().setCustomValue("HideBalanceInLobby", true);
        assertFalse(main.findViewById(R.id.balance).isShown());
        assertTrue(main.findViewById(R.id.coinIcon).isShown());

        main.findViewById(R.id.logged_in_controls).performClick();
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        List<String> balances = texts(popup);
        // The split's cash 12.50 and bonus 5.00 add up to the 17.50 shown above.
        for (String text : new String[]{"Cash: £12.50", "Bonus: £5.00", "Deposit", "Menu"}) {
            assertTrue(text + " in " + balances, balances.contains(text));
        }
        assertTrue(main.findViewById(R.id.balance_popup_dimmed_view).isShown());
        // The popup's Menu entry opens About, as the header's menu button does.
        tap(main, "Menu");
        assertTrue(shown(main) instanceof AboutFragment);
    }

    @Test
    public void aBalanceWithoutASplitOpensNoPopupAndKeepsThePopupButtonsAsTheyWere() throws Exception {
        MainActivity main = TheApp.start();
        logIn("frank");
        await(() -> main.findViewById(R.id.balance).isShown());
        main.findViewById(R.id.logged_in_controls).performClick();
        // For a player whose balance has no split, a tap on the balance controls creates no popup
        // window at all.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
        assertEquals(View.GONE, main.findViewById(R.id.showPopupButtonContainer).getVisibility());
    }

    @Test
    public void aboutShowsTheBuildAndChecksForUpdatesWithTheNetworkOnlyAndAForcedOneShowsOnTheLauncher() throws Exception {
        MainActivity main = TheApp.start();
        main.findViewById(R.id.header_menu).performClick();
        assertTrue(shown(main) instanceof AboutFragment);
        List<String> shown = texts(root(main));
        for (String text : new String[]{"About", "Version: 1.0", "Build: 1", "Assets: 1", "Check for updates"}) {
            assertTrue(text + " in " + shown, shown.contains(text));
        }
        assertTrue(((TextView) main.findViewById(R.id.date)).getText().toString().startsWith("Date: "));

        // With the config served and the network up, the check reports the latest version and the
        // loading view is gone afterwards.
        tap(main, "Check for updates");
        await(() -> texts(root(main)).contains("You have the latest version."));
        assertFalse(main.findViewById(R.id.login_loading_view).isShown());

        // The check reads the environment config from the server again.
        StandInServer.minVersionCode(2);
        tap(main, "Check for updates");
        TheApp.next(main, SplashActivity.class);
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                .contains("This version can no longer be used. Please update the app."));

        // A refused config and then no active network each add a no-internet dialog; the first
        // stays, so the count reaches 2.
        StandInServer.refuseConfig(true);
        tap(main, "Check for updates");
        await(() -> noInternet(main) == 1);
        shadowOf(main.getSystemService(android.net.ConnectivityManager.class)).setActiveNetworkInfo(null);
        tap(main, "Check for updates");
        await(() -> noInternet(main) == 2);
    }

    private static long noInternet(MainActivity main) {
        // Counts the alert dialog fragments now added whose window shows the no-internet message.
        return main.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof AlertDialogFragmentSupport
                && texts(((AlertDialogFragmentSupport) f).getDialog().getWindow().getDecorView()).contains(
                "No internet connection. Check your connection and try again.")).count();
    }

    @Test
    public void moreAppsRowsDownloadOnATapHandADownloadedPackageToTheInstallerAndOpenAnInstalledApp() throws Exception {
        MainActivity main = TheApp.start();
        logIn("alice");
        // The more-apps row appears only after a login.
        await(() -> text(root(main), "Sample Poker") != null);
        // The row is the direct parent of its title text.
        View row = (View) text(root(main), "Sample Poker").getParent();
        ProgressBar progress = row.findViewById(R.id.progressView);
        assertFalse(progress.isShown());

        Gate gate = new Gate();
        // A tap on a row that is not downloaded starts the download.
        row.findViewById(R.id.ripple_effect_button).performClick();
        gate.awaitChunk();
        await(progress::isShown);
        // Opens the gate, so the rest of the chunks run through.
        gate.letGo(true);
        DownloadItem item = DownloadManager.get().findDownloadItem("com.example.poker");
        await(() -> item.getState() == DownloadItem.State.Downloaded && !progress.isShown());
        assertEquals(13312, item.getFile().length());
        // A tap on a downloaded row hands the package to the installer through a content URI, not
        // a file path.
        row.findViewById(R.id.ripple_effect_button).performClick();
        Intent install = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW + " application/vnd.android.package-archive content://com.bralevo.unified.files/downloads/com.example.poker",
                install.getAction() + " " + install.getType() + " " + install.getDataString());

        // A server that names no length: no progress rather than a full bar.
        DownloadManager.get().onProgress(item, 4096, 0);
        idle();
        assertEquals(0, progress.getProgress());

        android.content.pm.PackageInfo poker = new android.content.pm.PackageInfo();
        poker.packageName = "com.example.poker";
        // Registers the package and a launcher activity for it, so the launcher intent resolves to
        // an installed app.
        shadowOf(main.getPackageManager()).installPackage(poker);
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.example.poker");
        android.content.pm.ResolveInfo activity = new android.content.pm.ResolveInfo();
        activity.activityInfo = new android.content.pm.ActivityInfo();
        activity.activityInfo.packageName = "com.example.poker";
        activity.activityInfo.name = "com.example.poker.Main";
        shadowOf(main.getPackageManager()).addResolveInfoForIntent(launcher, activity);
        ((AppItemView) row).update(middleLayer().getMoreApps().getApps(main).get(0));
        row.findViewById(R.id.ripple_effect_button).performClick();
        // A tap on the row now starts the installed app's launcher activity.
        assertEquals("com.example.poker", shadowOf(main).getNextStartedActivity().getComponent().getPackageName());
    }

    @Test
    public void thePromotionsBannerOpensAPromotionsPageItsMoreInfoAndAllPromotions() throws Exception {
        MainActivity main = TheApp.start();
        await(() -> text(root(main), "free_spins") != null);
        // The promotions base URL as cached, which the card's link is built from.
        String promotions = middleLayer().getUrls().getUrlFromCache("promotions");
        List<String> banner = texts(main.findViewById(R.id.banner_promotions));
        // The banner's shown texts, in order: the two cards, then the terms link.
        assertEquals(java.util.Arrays.asList("welcome_bonus", "free_spins", "Terms apply"), banner);
        assertTrue(analytics().contains("Banner shown {promotion=free_spins}"));
        // The card's image, through the app's image pipeline (drawing it needs a device's window).
        DataSource<?> image = Fresco.getImagePipeline().fetchEncodedImage(ImageRequest.fromUri("http://127.0.0.1:18080/images/free_spins.png"), null);
        // Waits for the fetch; a failed fetch would fail the next check.
        await(image::isFinished);
        assertFalse(image.hasFailed());

        tap(main, "free_spins");
        String page = ".externalpage.ExternalPageActivity " + ExternalPageActivity.ACTION_EXTERNAL_PAGE + " http://127.0.0.1:18080/web/";
        // The card opens the promotions URL followed by its own path.
        assertEquals(".externalpage.ExternalPageActivity " + ExternalPageActivity.ACTION_EXTERNAL_PAGE + " " + promotions + "/free-spins",
                started(main));
        tap(main, "Terms apply");
        // The terms link opens a page under the web address.
        assertEquals(page + "promotions/free-spins-terms", started(main));
        tap(main, "All promotions");
        // All promotions goes through the IMS action with the text "promotions".
        assertEquals(".externalpage.ExternalPageActivity " + ExternalPageActivity.ACTION_EXTERNAL_PAGE_IMS + " promotions", started(main));
    }

    @Test
    @Config(qualifiers = "+fr")
    public void inFrenchTheMainScreenItsHeaderAndTheLoginFormShowFrenchTexts() throws Exception {
        MainActivity main = TheApp.start();
        await(() -> text(root(main), "free_spins") != null);
        List<String> shown = texts(root(main));
        assertTrue(shown.toString(), shown.containsAll(java.util.Arrays.asList("Toutes les promotions", "Connexion", "S'inscrire")));
        // No shown text still carries the LOBBY_ prefix.
        assertFalse(shown.toString().contains("LOBBY_"));

        main.findViewById(R.id.header_login).performClick();
        View form = root(TheApp.next(main, com.bralevo.unified.login.LoginActivity.class));
        // The login form's hints are French too.
        assertEquals("Nom d'utilisateur", ((TextView) form.findViewById(R.id.first_field)).getHint().toString());
        assertEquals("Mot de passe", ((TextView) form.findViewById(R.id.second_field)).getHint().toString());
        assertNotNull(text(form, "Mot de passe oublié ?"));

        logIn("bob");
        // The logged-in header's deposit button shows its French text.
        await(() -> texts(root(main)).contains("Dépôt"));
        assertFalse(texts(root(main)).toString().contains("LOBBY_"));
    }

    /** Holds each chunk of a download until let go, or all once open. */
    private static class Gate implements DownloadService.DownloadServiceListener {
        /**
         * Released by the download thread each time it stops at a chunk; the test takes it in
         * awaitChunk.
         */
        private final Semaphore atChunk = new Semaphore(0);
        /**
         * Released by letGo; the held download thread waits on it.
         */
        private final Semaphore goOn = new Semaphore(0);
        /**
         * Written by the test thread and read by the download thread, so the new value is seen at
         * the next chunk.
         */
        private volatile boolean open;

        Gate() {
            // Registers at once, so any callback after construction reaches the gate.
            DownloadManager.get().addListener(this);
        }

        void awaitChunk() throws InterruptedException {
            // Fails the test after 10 s instead of hanging when no chunk arrives.
            assertTrue(atChunk.tryAcquire(10, TimeUnit.SECONDS));
        }

        void letGo(boolean open) {
            // Set before the release, so the chunk let go here passes and the value decides
            // whether later chunks stop.
            this.open = open;
            goOn.release();
        }

        @Override
        public void onProgress(DownloadItem item, long downloadedSize, long totalSize) {
            // While closed, each chunk signals the test and then blocks the download thread until
            // letGo; once open, callbacks return at once.
            if (!open) {
                atChunk.release();
                goOn.acquireUninterruptibly();
            }
        }

        /**
         * Only progress matters for holding the download; state changes need no handling.
         */
        @Override
        public void stateChanged(DownloadItem item) {
        }

        /**
         * A failure is left to the assertions on the item's state.
         */
        @Override
        public void onFailed(DownloadItem item, Exception exception) {
        }
    }
}
