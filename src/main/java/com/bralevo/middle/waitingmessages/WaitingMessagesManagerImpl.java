/*
 * Fetches pending server messages for the signed-in user and shows them one at a time as alert
 * dialogs over the resumed activity. A login event, or the before-logout callback, triggers
 * requestWaitingMessages, which empties the shared messageQueue, fetches the matching message
 * types and queues the result. processQueue then shows the head message. The activity set in
 * onResume and cleared in onPause controls whether anything is shown. The next message appears
 * only after onAlertDialogClosed or the next onResume, so each dialog must close before another
 * opens.
 */
package com.bralevo.middle.waitingmessages;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;

import com.bralevo.middle.Lobby;
import com.bralevo.middle.network.Network;
import com.bralevo.middle.ums.UmsService;
import com.bralevo.middle.userservice.UserService;
import com.bralevo.unified.commons.WaitingMessagesManager;
import com.bralevo.unified.commons.dialogs.AlertDialogConstants;
import com.bralevo.unified.commons.dialogs.CommonDialogs;
import com.bralevo.unified.commons.model.WaitingMessage;
import com.bralevo.unified.commons.model.WaitingMessageType;
import com.bralevo.unified.utils.Logger;

import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;

public final class WaitingMessagesManagerImpl implements WaitingMessagesManager {

    /**
     * Bundle keys under which the dialogs' extras carry the message and, for bonus confirmations,
     * its id.
     */
    public static final String EXTRA_WAITING_MESSAGE = "waitingMessage";
    public static final String EXTRA_DIALOG_ID = "dialogId";

    /**
     * Marker whose presence in a message's text makes showMessageDialog render that text as HTML.
     */
    private static final String DOCTYPE_HTML = "DOCTYPE HTML PUBLIC";
    private static final String FM_TAG = "WaitingMessageFragment";
    private static final String LOG_TAG = "WaitingMessagesManager";
    /**
     * Message type value routed to the bonus confirmation dialog instead of a plain alert.
     */
    private static final String DIALOG_CONFIRMATION_BONUS = "bonusConfirmation";
    /**
     * Types requested right after login; LOG_OUT_MESSAGE_TYPES are requested from onBeforeLogout
     * instead.
     */
    private static final WaitingMessageType[] LOG_IN_MESSAGE_TYPES = new WaitingMessageType[]{
            WaitingMessageType.LOGIN,
            WaitingMessageType.BONUS,
            WaitingMessageType.ALERT
    };
    private static final WaitingMessageType[] LOG_OUT_MESSAGE_TYPES = new WaitingMessageType[]{
            WaitingMessageType.LOGOUT,
            WaitingMessageType.BEFORE_LOGOUT
    };

    /**
     * Messages fetched but not yet shown, emptied at the start of each new request so that
     * messages from an earlier fetch are dropped.
     */
    private final Queue<WaitingMessage> messageQueue;
    private final UmsService umsService;
    private final UserService userService;
    private final CommonDialogs commonDialogs;
    private final Handler handler = new Handler();
    /**
     * Non-null only between onResume and onPause; processQueue shows nothing while it is null.
     */
    private Activity activity;
    /**
     * Subscription of the latest fetch, kept so that a newer request can cancel one still pending.
     */
    private Subscription umsSubscription;

    public WaitingMessagesManagerImpl(@NonNull Network network, @NonNull UmsService umsService,
                                      @NonNull UserService userService, @NonNull Lobby lobby) {
        this.umsService = umsService;
        this.userService = userService;
        this.commonDialogs = lobby.getCommonDialogs();
        messageQueue = new LinkedList<>();

        // Listens to login events now, and again each time the network reports a re-subscribe
        // event.
        subscribe();

        network.getReSubscribeEventObservable().subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                subscribe();
            }
        });
    }

    @Override
    public void onResume(@NonNull Activity activity) {
        this.activity = activity;
        processQueue();
    }

    @Override
    public void onPause() {
        activity = null;
    }

    @Override
    public void onAlertDialogClosed() {
        // Defers processQueue to a later pass of the handler's looper instead of running it inside
        // the close callback.
        handler.post(new Runnable() {
            @Override
            public void run() {
                processQueue();
            }
        });
    }

    @Override
    public void onBeforeLogout() {
        requestWaitingMessages(false);
    }

    private void subscribe() {
       // distinctUntilChanged stops an equal login event that repeats from triggering a second
       // fetch.
       userService.getLoginEventObservable().distinctUntilChanged()
                .subscribe(loginEvent -> handleUserStateChange(loginEvent.loginState));
    }

    private void handleUserStateChange(UserService.LoginState loginState) {
        // Only the transition to LoggedIn fetches here; logout messages are fetched from
        // onBeforeLogout.
        if (loginState == UserService.LoginState.LoggedIn) {
            requestWaitingMessages(true);
        }
    }

    private void requestWaitingMessages(boolean isLoggedIn) {
        // Cancels a fetch still in flight so that its result cannot land in the queue after the
        // queue is cleared.
        if (umsSubscription != null && !umsSubscription.isUnsubscribed()) {
            umsSubscription.unsubscribe();
        }
        messageQueue.clear();
        // true selects LOGIN, BONUS and ALERT; false selects LOGOUT and BEFORE_LOGOUT.
        final WaitingMessageType[] messageTypes = isLoggedIn ? LOG_IN_MESSAGE_TYPES : LOG_OUT_MESSAGE_TYPES;
        final Observable<List<WaitingMessage>> waitingMessages = umsService.getWaitingMessages(messageTypes);
        umsSubscription = waitingMessages.subscribe(new Action1<List<WaitingMessage>>() {
            @Override
            public void call(List<WaitingMessage> waitingMessages) {
                messageQueue.addAll(waitingMessages);
                processQueue();
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // On failure the queue stays empty and nothing is shown.
                Logger.w(LOG_TAG, "Cannot get UMS pending messages", throwable);
            }
        });
    }

    private void processQueue() {
        // Shows at most one message per call, and nothing while a dialog tagged FM_TAG is still
        // open; the next message waits for onAlertDialogClosed or onResume.
        if (activity != null && !activity.isFinishing() && !messageQueue.isEmpty()
                && !commonDialogs.isDialogShown(activity, FM_TAG)) {
            final WaitingMessage waitingMessage = messageQueue.poll();
            // A switch on a null String would throw NullPointerException, so untyped messages go
            // straight to the plain dialog.
            if (waitingMessage.type == null) {
                showMessageDialog(waitingMessage);
            } else {
                switch (waitingMessage.type) {
                    case DIALOG_CONFIRMATION_BONUS:
                        showBonusAcceptableDialog(waitingMessage);
                        break;
                    default:
                        showMessageDialog(waitingMessage);
                        break;
                }
            }
        }
    }

    private void showMessageDialog(WaitingMessage message) {
        final Bundle extras = new Bundle();
        extras.putParcelable(EXTRA_WAITING_MESSAGE, message);
        // The html flag is set only when the text contains DOCTYPE HTML PUBLIC; for example, a
        // text beginning <!DOCTYPE HTML PUBLIC is rendered as HTML, while a null or plain text is
        // not.
        commonDialogs.builder()
                .message(message.message)
                .requestId(AlertDialogConstants.ALERT_ID_WAITING_MESSAGE)
                .html(message.message != null && message.message.contains(DOCTYPE_HTML))
                .extras(extras)
                .tag(FM_TAG)
                .show(activity);
    }

    private void showBonusAcceptableDialog(WaitingMessage message) {
        Bundle extras = new Bundle();
        // The message id travels with the dialog alongside the message itself.
        extras.putString(EXTRA_DIALOG_ID, message.id);
        extras.putParcelable(EXTRA_WAITING_MESSAGE, message);
        commonDialogs.showBonusMessageAcceptableDialog(activity, FM_TAG, message.message, extras);
    }

}
