package com.bralevo.unified.multiple;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.webkit.WebView;

import com.bralevo.middle.MiddleLayer;
import com.bralevo.middle.StandInMiddleLayer;
import com.bralevo.unified.commons.localization.I18N;
import com.bralevo.unified.commons.model.GameInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.net.URL;
import java.util.Scanner;

@RunWith(RobolectricTestRunner.class)
public class MultipleGamesPlatformTest {

    @Test
    public void aFunHtml5GameOpensItsPageOnceAndOfflineTheNoConnectionMessageShows() throws Exception {
        MiddleLayer middleLayer = StandInMiddleLayer.start();
        GameInfo game = middleLayer.getGamesRepository().getLobbyGame("fruit_fiesta");
        Activity lobby = Robolectric.buildActivity(Activity.class).setup().get();
        Thread.sleep(2100); // past any start of an earlier test

        middleLayer.runGame(lobby, null, game, false, null);
        ShadowActivity.IntentForResult started = shadowOf(lobby).getNextStartedActivityForResult();
        assertEquals(10000, started.requestCode);
        middleLayer.runGame(lobby, null, game, false, null);
        assertNull(shadowOf(lobby).getNextStartedActivityForResult());

        MultipleGamesActivity screen = Robolectric.buildActivity(MultipleGamesActivity.class, started.intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        WebView page = (WebView) screen.getFragmentManager().findFragmentByTag("firstGameFragment").getView();
        String url = shadowOf(page).getLastLoadedUrl();
        assertEquals("http://127.0.0.1:18080/web/games/fruit_fiesta.html?mode=fun", url);
        assertTrue(new Scanner(new URL(url).openStream(), "UTF-8").useDelimiter("\\A").next().contains("<h1>Fruit Fiesta</h1>"));

        Thread.sleep(2100);
        shadowOf((ConnectivityManager) lobby.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        middleLayer.runGame(lobby, null, game, false, null);
        assertNull(shadowOf(lobby).getNextStartedActivityForResult());
        assertEquals("1 " + I18N.get("LOBBY_NO_INTERNET_MESSAGE"), StandInMiddleLayer.dialogs.get(StandInMiddleLayer.dialogs.size() - 1));
    }
}
