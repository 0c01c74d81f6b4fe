/*
 * Checks that the Completable from DynamicErrorManager.handleErrors reads the feature config from
 * the repository each time it is awaited, not when it is built. For a known dynamic error it must
 * call Lobby.showJsonErrorActivity once. Lobby is a proxy that records the arguments of
 * showJsonErrorActivity calls and returns null for every method.
 */
package com.bralevo.middle.model.config;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.bralevo.middle.Lobby;
import com.bralevo.middle.data.Repository;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import rx.Completable;

/**
 * Lobby's signatures name Android views, so the test runs where Android classes load.
 */
@RunWith(RobolectricTestRunner.class)
public class DynamicErrorManagerTest {

    @Test
    public void theErrorTheLoadedConfigNamesIsShownOnceEachTimeTheCheckRuns() {
        List<Object[]> shown = new ArrayList<>();
        Lobby lobby = (Lobby) Proxy.newProxyInstance(Lobby.class.getClassLoader(), new Class[]{Lobby.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("showJsonErrorActivity")) {
                        shown.add(args);
                    }
                    return null;
                });
        Repository repository = new Repository();
        // Built before the config has loaded, as MiddleLayer.loadInitialConfigs builds it.
        Completable check = new DynamicErrorManager(null, repository, lobby).handleErrors();

        // NOT_A_CODE matches no error code and is passed over, so only APP_NOT_SUPPORTED leads to
        // a call: null, the enum constant and its text.
        repository.setFeatureConfig(new Gson().fromJson(
                "{\"dynamic_errors\": {\"NOT_A_CODE\": \"?\", \"APP_NOT_SUPPORTED\": \"Update the app\"}}", FeatureConfig.class));
        check.await();
        assertEquals(1, shown.size());
        assertArrayEquals(new Object[]{null, DynamicErrorManager.Bet365ErrorCodes.APP_NOT_SUPPORTED, "Update the app"}, shown.get(0));

        // An empty config names no errors, so awaiting the same Completable again adds no call.
        repository.setFeatureConfig(new Gson().fromJson("{}", FeatureConfig.class));
        check.await();
        assertEquals(1, shown.size());
    }
}
