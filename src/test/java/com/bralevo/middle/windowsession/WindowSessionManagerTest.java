/*
 * Tests WindowSessionManager as a GameServer pushes bonuses to it. The lobby proxy records each
 * shown notification and each game list, and a shared dialogOpen flag, which is set when a
 * notification shows and cleared by the test before it answers, is the value every CommonDialogs
 * call returns. Each test builds a connected, resumed manager through start(), and the answers the
 * manager sends are read back from the requests the server received. The tests check that only one
 * bonus shows at a time, that the manual-close flag survives a Parcel round trip, and that bonus
 * games arriving after onPause show nothing.
 */
package com.bralevo.middle.windowsession;

import static com.bralevo.middle.StandInMiddleLayer.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.os.Parcel;

import com.bralevo.core.client.ums.messages.SubmitDialogRequest;
import com.bralevo.middle.Lobby;
import com.bralevo.middle.data.Repository;
import com.bralevo.middle.language.LanguageManagerIml;
import com.bralevo.middle.model.config.LicenseeEnvironmentConfig;
import com.bralevo.middle.network.Network;
import com.bralevo.middle.network.NetworkImpl;
import com.bralevo.middle.settings.SettingsImpl;
import com.bralevo.middle.ums.UmsService;
import com.bralevo.middle.userservice.UserService;
import com.bralevo.system.common.types.messages.MessagesEnum;
import com.bralevo.unified.commons.dialogs.CommonDialogs;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import rx.Observable;
import standin.GameServer;

/**
 * Bonuses pushed by the stand-in game server, shown one at a time through the lobby, and the
 * player's answers sent back.
 */
@RunWith(RobolectricTestRunner.class)
public class WindowSessionManagerTest {
    /**
     * A copy-on-write list, because the lobby proxy may append from another thread while the test
     * thread polls the size.
     */
    private final List<BonusNotification> shown = new CopyOnWriteArrayList<>();
    /**
     * One entry per showBonusNotificationWithGames call, holding that call's game list.
     */
    private final List<List<?>> gameLists = new CopyOnWriteArrayList<>();
    /**
     * Every CommonDialogs method returns this value; it becomes true when a notification shows and
     * stays true until the test clears it.
     */
    private boolean dialogOpen;
    private GameServer server;

    @After
    public void stop() throws Exception {
        server.stop();
    }

    /**
     * Parses the body of the index-th SubmitDialogRequest the server received as JSON; index 0 is
     * the first answer sent.
     */
    private JsonObject answer(int index) {
        return JsonParser.parseString(server.received(SubmitDialogRequest.ID).get(index)).getAsJsonObject();
    }

    /**
     * A manager on a connected network, resumed on a plain activity; the lobby records what it shows.
     */
    private WindowSessionManager start() throws Exception {
        // The server is started here, not in a @Before, so stop() needs every test to call start()
        // first.
        server = GameServer.start(0);
        Application context = RuntimeEnvironment.getApplication();
        Repository repository = new Repository();
        repository.setLicenseeEnvironmentConfig(new Gson().fromJson("{\"casino_name\": \"bralevo\"}", LicenseeEnvironmentConfig.class));
        Network network = new NetworkImpl(repository, new LanguageManagerIml(new SettingsImpl(context, repository)), context);
        // Observable.never means the manager sees no login events at all.
        UserService userService = (UserService) Proxy.newProxyInstance(UserService.class.getClassLoader(),
                new Class[]{UserService.class}, (p, method, args) -> Observable.never());
        CommonDialogs dialogs = (CommonDialogs) Proxy.newProxyInstance(CommonDialogs.class.getClassLoader(),
                new Class[]{CommonDialogs.class}, (p, method, args) -> dialogOpen);
        Lobby lobby = (Lobby) Proxy.newProxyInstance(Lobby.class.getClassLoader(), new Class[]{Lobby.class},
                (p, method, args) -> {
                    if (method.getName().equals("showBonusNotification")) {
                        dialogOpen = true;
                        shown.add((BonusNotification) args[1]);
                    } else if (method.getName().equals("showBonusNotificationWithGames")) {
                        gameLists.add((List<?>) args[1]);
                    }
                    return dialogs;
                });
        // The window session service and the UmsService share one network and one repository.
        WindowSessionManager manager = new WindowSessionManager(
                new WindowSessionServiceImpl(network, userService, repository), new UmsService(network, repository), lobby);
        // Connects before onResume, so the manager is resumed on a live connection.
        network.connect(context, server.getPort(), "127.0.0.1", false).toBlocking().value();
        manager.onResume(Robolectric.buildActivity(Activity.class).setup().get());
        return manager;
    }

    @Test
    public void bonusesQueueAndTheAnswersReachTheServer() throws Exception {
        WindowSessionManager manager = start();
        // Two bonuses pushed back to back: B100 with the third argument true and B200 with it
        // false.
        server.pushBonus("B100", "Accept 10 free spins on Slot A?", true, false);
        server.pushBonus("B200", "5 free spins for you", false, false);
        await(() -> shown.size() == 1);
        // Sleeping and draining the main looper gives a second show time to happen; the size
        // staying 1 shows B200 waits while dialogOpen is true.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, shown.size());
        assertEquals("Accept 10 free spins on Slot A?", shown.get(0).getMessage());

        // Clearing the flag before answering lets the manager treat the dialog as closed and move
        // on to the queued bonus.
        dialogOpen = false;
        manager.acceptDialog(true, shown.get(0));
        // Accepting B100 shows the queued B200 and also produces one game list, [slot_a, slot_b].
        await(() -> shown.size() == 2 && gameLists.size() == 1);
        assertEquals("5 free spins for you", shown.get(1).getMessage());
        assertEquals("[slot_a, slot_b]", gameLists.get(0).toString());
        assertEquals(true, answer(0).get("accept").getAsBoolean());
        // The JSON field name is read as the request spells it.
        assertEquals("B100", answer(0).get("bonusIdenifier").getAsString());

        dialogOpen = false;
        // B200 is declined and B100 is then pushed again; it shows a third time even though it was
        // answered before.
        manager.acceptDialog(false, shown.get(1));
        server.pushBonus("B100", "Accept 10 free spins on Slot A?", true, false);
        await(() -> shown.size() == 3);
        dialogOpen = false;
        manager.acceptDialog(false, shown.get(2));
        // Waits for a second SubmitDialogRequest and checks that it declines; the game-list count
        // staying 1 shows that neither decline fetched games.
        await(() -> server.received(SubmitDialogRequest.ID).size() == 2);
        assertEquals(false, answer(1).get("accept").getAsBoolean());
        assertEquals(1, gameLists.size());
    }

    @Test
    public void aManualCloseBonusStaysManualCloseInTheDialogsParcel() throws Exception {
        start();
        server.pushBonus("B200", "5 free spins for you", false, true);
        await(() -> shown.size() == 1);

        // The shown notification is written to a Parcel and read back through CREATOR; the fourth
        // pushBonus argument, true, must come back as isManualClose.
        Parcel parcel = Parcel.obtain();
        shown.get(0).writeToParcel(parcel, 0);
        // The position must be rewound to 0, or reading would start after the written data.
        parcel.setDataPosition(0);
        assertTrue(BonusNotification.CREATOR.createFromParcel(parcel).isManualClose());
    }

    @Test
    public void bonusGamesArrivingAfterThePauseShowNothing() throws Exception {
        WindowSessionManager manager = start();
        server.pushBonus("B100", "Accept 10 free spins on Slot A?", true, false);
        await(() -> shown.size() == 1);

        List<Throwable> crashes = new CopyOnWriteArrayList<>();
        // Crashes on this thread go to a collecting handler instead of failing the run elsewhere,
        // and the previous handler is put back in finally.
        Thread.UncaughtExceptionHandler previous = Thread.currentThread().getUncaughtExceptionHandler();
        Thread.currentThread().setUncaughtExceptionHandler((thread, crash) -> crashes.add(crash));
        try {
            // Accepting and pausing at once means the bonus-details request is still open while
            // the manager is paused.
            manager.acceptDialog(true, shown.get(0));
            manager.onPause();
            // Waits until the server has the details request, then sleeps and drains the looper so
            // its reply has been handled before the checks.
            await(() -> server.received(MessagesEnum.UMSGW_UMS_BONUS_GetBonusDetailsRequest.getId()).size() == 1);
            Thread.sleep(300);
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            Thread.currentThread().setUncaughtExceptionHandler(previous);
        }
        // Comparing against "[]" prints any collected crash in the failure message.
        assertEquals("[]", crashes.toString());
        assertTrue(gameLists.isEmpty());
    }
}
