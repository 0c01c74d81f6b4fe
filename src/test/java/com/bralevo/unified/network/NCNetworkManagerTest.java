/*
 * Runs NCNetworkManager against a local GameServer, one fresh pair per test. Calls made through
 * the proxy from getServiceImplementation travel to the server, and its replies or pushes come
 * back to handlers registered per message class, either as IEventHandler callbacks or as an Rx
 * stream. Replies arrive asynchronously, so each test collects them in a BlockingQueue and polls
 * with a timeout instead of reading at once. Tests that need server pushes call awaitSession
 * first, so the server already holds the connection when it pushes.
 */
package com.bralevo.unified.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.bralevo.casino.common.types.game.common.notification.PlayerToasterDialogInfo;
import com.bralevo.casino.gateway.game.messages.common.PlayerToasterDialogNotification;
import com.bralevo.core.client.api.IEventHandler;
import com.bralevo.core.client.api.IService;
import com.bralevo.core.client.api.annotations.ResolverTypes;
import com.bralevo.core.client.ums.messages.GetBonusDetailsResponse;
import com.bralevo.core.client.ums.messages.GetTemporaryAuthenticationTokenErrorResponse;
import com.bralevo.core.client.ums.messages.GetTemporaryAuthenticationTokenResponse;
import com.bralevo.core.client.ums.messages.SubmitDialogResponse;
import com.bralevo.core.client.ums.proxy.api.IUmsService;
import com.bralevo.core.messages.api.Message;
import com.bralevo.system.gateway.security.authentication.messages.LogoutNotification;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.IOException;
import java.util.Arrays;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import rx.Subscription;
import standin.GameServer;

public class NCNetworkManagerTest {
    private GameServer server;
    private NCNetworkManager manager;

    @Before
    public void setUp() throws IOException {
        // Port 0 lets the system pick any free port, which getPort then reports, so no test
        // depends on a fixed port being free.
        server = GameServer.start(0);
        manager = new NCNetworkManager("127.0.0.1", server.getPort(), false);
    }

    @After
    public void tearDown() throws IOException {
        manager.close();
        server.stop();
    }

    @Test
    public void umsCallReachesTheServerAndItsReplyTheHandler() throws Exception {
        BlockingQueue<GetBonusDetailsResponse> replies = new LinkedBlockingQueue<>();
        // The handler is the queue's add method, registered for this one reply class only.
        manager.registerEventHandler(replies::add, GetBonusDetailsResponse.class);

        // The last argument, c-1, is the correlation id, which the assertion below expects to come
        // back unchanged in the reply's data.
        manager.getServiceImplementation(IUmsService.class)
                .getBonusDetails("B100", false, false, null, true, "casino", "c-1");

        GetBonusDetailsResponse reply = replies.poll(5, TimeUnit.SECONDS);
        assertEquals("c-1", reply.getData().getCorrelationId());
        // The two gaming contexts are the ones the server answers with for this request, so the
        // order of the list matters to the comparison.
        assertEquals(Arrays.asList("slot_a", "slot_b"), reply.getData().getGamingContexts());
    }

    @Test
    public void errorReplyReachesTheErrorHandlerOnly() throws Exception {
        BlockingQueue<Message> replies = new LinkedBlockingQueue<>();
        // Both the success class and the error class feed one queue, so whatever arrives first is
        // the cast below, and a success reply would fail with ClassCastException.
        manager.registerEventHandler(replies::add, GetTemporaryAuthenticationTokenResponse.class);
        manager.registerEventHandler(replies::add, GetTemporaryAuthenticationTokenErrorResponse.class);

        manager.getServiceImplementation(IUmsService.class)
                .getTempAuthentication(1, "alice", 1L, "casino", "not-a-session-token", "casino");

        GetTemporaryAuthenticationTokenErrorResponse error =
                (GetTemporaryAuthenticationTokenErrorResponse) replies.poll(5, TimeUnit.SECONDS);
        assertEquals("Invalid session token", error.getData().getDescription());
        // Nothing further within 200 ms shows the invalid token produced the error reply alone,
        // not also a success reply.
        assertNull(replies.poll(200, TimeUnit.MILLISECONDS));
    }

    @Test
    public void pushedNotificationReachesTheStreamOfItsClass() throws Exception {
        // Without this round trip the push could be sent before the server holds this connection.
        awaitSession();
        BlockingQueue<PlayerToasterDialogNotification> toasters = new LinkedBlockingQueue<>();
        // The class-only overload returns a stream rather than taking a handler, and the test
        // keeps the Subscription to end it.
        Subscription subscription = manager.registerEventHandler(PlayerToasterDialogNotification.class)
                .subscribe(toasters::add);
        PlayerToasterDialogInfo info = new PlayerToasterDialogInfo();
        info.setDialogInfoJson("{\"dialogId\":\"d1\"}");

        server.push(new PlayerToasterDialogNotification(info));

        assertEquals("{\"dialogId\":\"d1\"}", toasters.poll(5, TimeUnit.SECONDS).getData().getDialogInfoJson());
        // Unsubscribing stops the stream from feeding a queue that no longer exists after the
        // test.
        subscription.unsubscribe();
    }

    @Test
    public void handlerRemovingItselfWhileHandlingKeepsDispatchGoing() throws Exception {
        awaitSession();
        final AtomicInteger selfRemoving = new AtomicInteger();
        // This handler removes itself inside its own onEvent. With two pushes, the other handler
        // must still get both while this one counts exactly one, so removal during dispatch
        // neither throws nor skips later handlers, and it takes effect from the next message on.
        manager.registerEventHandler(new IEventHandler<LogoutNotification>() {
            @Override
            public void onEvent(LogoutNotification event) {
                manager.removeHandler(this, LogoutNotification.class);
                selfRemoving.incrementAndGet();
            }
        }, LogoutNotification.class);
        BlockingQueue<LogoutNotification> others = new LinkedBlockingQueue<>();
        manager.registerEventHandler(others::add, LogoutNotification.class);

        server.push(new LogoutNotification());
        server.push(new LogoutNotification());

        // Both polls must succeed, one for each push.
        assertTrue(others.poll(5, TimeUnit.SECONDS) != null && others.poll(5, TimeUnit.SECONDS) != null);
        assertEquals(1, selfRemoving.get());
    }

    /** A message class the resolver cannot instantiate. */
    public abstract static class Unregistrable extends Message {
        /**
         * Being abstract, this class cannot be instantiated, which is what makes resolving the
         * service's types fail.
         */
        protected Unregistrable() {
            super(1);
        }
    }

    /**
     * Naming the unresolvable class here makes getServiceImplementation throw a RuntimeException
     * instead of returning a proxy.
     */
    @ResolverTypes(messages = Unregistrable.class)
    public interface BrokenService extends IService {
    }

    @Test
    public void serviceWhoseTypesCannotBeResolvedIsRefused() {
        try {
            manager.getServiceImplementation(BrokenService.class);
            // Reached only if no exception was thrown.
            fail();
        } catch (RuntimeException e) {
            assertEquals("Failed to resolve types", e.getMessage());
        }
    }

    /** Waits until the server holds this connection, by one request and its reply. */
    private void awaitSession() throws InterruptedException {
        // A submitDialog call and its reply, whose accept flag must be true, prove the server has
        // the session.
        BlockingQueue<SubmitDialogResponse> replies = new LinkedBlockingQueue<>();
        manager.registerEventHandler(replies::add, SubmitDialogResponse.class);
        manager.getServiceImplementation(IUmsService.class).submitDialog(true, "B100");
        assertTrue(replies.poll(5, TimeUnit.SECONDS).getData().getAccept());
    }
}
