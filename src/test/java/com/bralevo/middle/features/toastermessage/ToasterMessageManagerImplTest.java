/*
 * Tests that ToasterMessageManagerImpl shows toasters pushed by a GameServer, holds one while the
 * activity refuses it, and reports failed ones back to the server. A small HTTP server answers
 * only /toaster.png, with a one-byte body. CommonDialogs and UserService are
 * java.lang.reflect.Proxy instances; the dialog proxy records the second argument of each call as
 * the shown message. Games come from games.json, so a gameCode outside that file is unsupported.
 * Failure reports are read from the requests the server received under
 * PlayerDialogSubmitFailureRequest.ID.
 */
package com.bralevo.middle.features.toastermessage;

import static com.bralevo.middle.StandInMiddleLayer.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import com.bralevo.casino.gateway.game.messages.common.PlayerDialogSubmitFailureRequest;
import com.bralevo.middle.data.Repository;
import com.bralevo.middle.data.games.GamesConfig;
import com.bralevo.middle.data.games.GamesRepositoryImpl;
import com.bralevo.middle.frontend.multidomain.MultiDomainImpl;
import com.bralevo.middle.language.LanguageManagerIml;
import com.bralevo.middle.network.Network;
import com.bralevo.middle.network.NetworkImpl;
import com.bralevo.middle.settings.SettingsImpl;
import com.bralevo.middle.userservice.UserService;
import com.bralevo.unified.commons.ToasterMessageListener;
import com.bralevo.unified.commons.dialogs.CommonDialogs;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.stream.JsonReader;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.lang.reflect.Proxy;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import rx.Observable;
import standin.GameServer;

/**
 * Toasters pushed by the stand-in game server: shown, held back while the screen refuses them, or
 * reported back as failures. Images come from a local HTTP server that has only /toaster.png.
 */
@RunWith(RobolectricTestRunner.class)
public class ToasterMessageManagerImplTest {
    /**
     * Written by the dialog proxy and read by the test thread, so a concurrent list is used.
     */
    private final List<String> shown = new CopyOnWriteArrayList<>();
    private GameServer server;
    private HttpServer images;

    /**
     * The activity the manager asks before showing: asked records that the question came, and
     * canShow is the answer.
     */
    public static class GameActivity extends Activity implements ToasterMessageListener {
        boolean canShow;
        boolean asked;

        @Override
        public boolean canShowMessage() {
            asked = true;
            return canShow;
        }
    }

    @After
    public void stop() throws Exception {
        server.stop();
        images.stop(0);
    }

    /**
     * Builds the toaster JSON by joining strings: dialog id, an HTML message, a five-second
     * display time, an image URL on the images server and an open-game button action. Values go in
     * unescaped, so arguments must not contain quotes. The images server must exist first, since
     * its port goes into the URL.
     */
    private String toaster(String dialogId, String image, String gameCode) {
        return "{\"dialogId\": \"" + dialogId + "\", \"message\": \"<b>Play now</b>\", \"dialogData\": {"
                + "\"timeToDisplay\": {\"value\": 5, \"timeUnit\": \"SECONDS\"},"
                + "\"imageUrl\": \"http://127.0.0.1:" + images.getAddress().getPort() + "/" + image + "\","
                + "\"dialogAsButtonAction\": {\"_type\": \"" + ToasterMessageManagerImpl.COM_PT_CASINO_PLATFORM_PLAYERMESSAGE_DIALOG_BUTTON_ACTION_OPEN_GAME
                + "\", \"gameCode\": \"" + gameCode + "\"}}}";
    }

    /**
     * The failure JSON of a report, read strictly (JsonParser would take unquoted strings).
     */
    private JsonObject failure(int index) throws IOException {
        // The request carries the failure info as a JSON string inside submitFailureInfoJson, so
        // it is parsed twice.
        String request = server.received(PlayerDialogSubmitFailureRequest.ID).get(index);
        String json = JsonParser.parseString(request).getAsJsonObject().get("submitFailureInfoJson").getAsString();
        return new Gson().getAdapter(JsonElement.class).read(new JsonReader(new StringReader(json))).getAsJsonObject();
    }

    @Test
    public void validToastersShowOrWaitAndBadOnesAreReportedAsFailures() throws Exception {
        images = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Every request on this path gets status 200 and a one-byte body; other paths get the
        // server's default not-found answer, which makes missing.png fail to load.
        images.createContext("/toaster.png", exchange -> {
            exchange.sendResponseHeaders(200, 1);
            exchange.getResponseBody().write(0);
            exchange.close();
        });
        images.start();
        server = GameServer.start(0);
        Application context = RuntimeEnvironment.getApplication();
        Repository repository = new Repository();
        Network network = new NetworkImpl(repository, new LanguageManagerIml(new SettingsImpl(context, repository)), context);
        network.connect(context, server.getPort(), "127.0.0.1", false).toBlocking().value();
        GamesRepositoryImpl games = new GamesRepositoryImpl(repository, null, null, new MultiDomainImpl(context, repository));
        try (Reader config = new FileReader("stubs/server/data/config/games.json")) {
            games.setGamesConfig(new Gson().fromJson(config, GamesConfig.class));
        }
        // Every UserService call returns Observable.never, so nothing from that service ever emits
        // during the test.
        UserService userService = (UserService) Proxy.newProxyInstance(UserService.class.getClassLoader(),
                new Class[]{UserService.class}, (p, method, args) -> Observable.never());
        // Each CommonDialogs call adds its second argument, cast to String, to shown; the test
        // compares it with the pushed toaster JSON.
        CommonDialogs dialogs = (CommonDialogs) Proxy.newProxyInstance(CommonDialogs.class.getClassLoader(),
                new Class[]{CommonDialogs.class}, (p, method, args) -> shown.add((String) args[1]));
        ToasterMessageManagerImpl manager = new ToasterMessageManagerImpl(network, dialogs, userService, games);
        // Enabled and given a resumed activity before any push, so pushed toasters reach the
        // activity check.
        manager.setEnabled(true);
        GameActivity activity = Robolectric.buildActivity(GameActivity.class).setup().get();
        manager.onResume(activity);

        String valid = toaster("d1", "toaster.png", "fruit_fiesta");
        server.pushToaster(valid);
        // Waits until the manager has asked the activity; canShow is still false, so nothing is
        // shown and the toaster stays pending.
        await(() -> activity.asked);
        assertTrue(shown.isEmpty());
        activity.canShow = true;
        // Once display is allowed, processPendingMessage shows the held toaster, and the full JSON
        // becomes the recorded argument.
        manager.processPendingMessage();
        assertEquals(valid, shown.get(0));

        // d2 points at an image the images server does not have; d3 names a game that is not in
        // games.json.
        server.pushToaster(toaster("d2", "missing.png", "fruit_fiesta"));
        server.pushToaster(toaster("d3", "toaster.png", "no_such_game"));
        // Waits for both failure reports; the shown count stays at one, so neither bad toaster was
        // displayed.
        await(() -> server.received(PlayerDialogSubmitFailureRequest.ID).size() == 2);
        assertEquals(1, shown.size());
        assertEquals("d2", failure(0).get("dialogId").getAsString());
        // An image failure reports an empty unsupportedGameCodes array, while the unknown game's
        // code is listed in the report for d3.
        assertEquals("[]", failure(0).get("unsupportedGameCodes").toString());
        assertEquals("d3", failure(1).get("dialogId").getAsString());
        assertEquals("[\"no_such_game\"]", failure(1).get("unsupportedGameCodes").toString());
    }
}
