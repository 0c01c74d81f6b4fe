/*
 * Shows dialog notifications pushed by the server on the resumed activity, and reports the ones
 * that cannot be shown. While enabled, onResume records the activity, tries one queued message and
 * subscribes to PlayerToasterDialogNotification events on the main thread; onPause and
 * setEnabled(false) drop that subscription. Each notification's JSON is parsed into DialogInfo and
 * checked: an unreachable image URL, an open-game action for a game the repository lacks, or any
 * exception while checking sends a failure request to the game service instead of showing a
 * dialog. Messages that pass are shown at once when the activity allows it, otherwise queued; the
 * queue is emptied whenever the user state reports a logged-out user.
 */
package com.bralevo.middle.features.toastermessage;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.bralevo.casino.client.game.proxy.api.platform.IGameService;
import com.bralevo.casino.gateway.game.messages.common.PlayerToasterDialogNotification;
import com.bralevo.middle.data.games.GamesRepository;
import com.bralevo.middle.features.toastermessage.json.DialogInfo;
import com.bralevo.middle.network.Network;
import com.bralevo.middle.userservice.UserService;
import com.bralevo.unified.commons.ToasterMessageListener;
import com.bralevo.unified.commons.ToasterMessagesManager;
import com.bralevo.unified.commons.dialogs.CommonDialogs;
import com.bralevo.unified.commons.model.UserState;
import com.bralevo.utils.Utils;

import java.util.LinkedList;
import java.util.Queue;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class ToasterMessageManagerImpl implements ToasterMessagesManager {
    /**
     * Compared with the button action's type to decide whether the dialog's game code must exist
     * in the games repository.
     */
    public static final String COM_PT_CASINO_PLATFORM_PLAYERMESSAGE_DIALOG_BUTTON_ACTION_OPEN_GAME = "com.pt.casino.platform.playermessage.DialogButtonActionOpenGame";
    private static final String TAG = ToasterMessageManagerImpl.class.getSimpleName();
    /**
     * FIFO of notifications that passed validation while the activity refused dialogs; each
     * processPendingMessage call takes at most the head.
     */
    private Queue<PlayerToasterDialogNotification> pendingMessage = new LinkedList<>();


    private final Network network;
    private final CommonDialogs commonDialogs;
    private final GamesRepository gamesRepository;

    /**
     * Set by onResume and not cleared by onPause, so canShowDialog and shown dialogs keep using
     * the last resumed activity.
     */
    private Activity activity;
    private Subscription subscription;
    /**
     * Starts false, so onResume, onPause and processPendingMessage do nothing until
     * setEnabled(true) is called.
     */
    private boolean enabled;

    public ToasterMessageManagerImpl(Network network, CommonDialogs commonDialogs, UserService userService,
                                     GamesRepository gamesRepository) {
        this.network = network;
        this.commonDialogs = commonDialogs;
        // Drops queued messages whenever a state with isLoggedIn false arrives, so a later user
        // never sees them.
        userService.getUserStateObservable().subscribe(new Action1<UserState>() {
            @Override
            public void call(UserState userState) {
                if (!userState.isLoggedIn)
                    pendingMessage.clear();
            }
        });
        this.gamesRepository = gamesRepository;

    }

    @Override
    public void onResume(@NonNull Activity activity) {
        if (enabled) {
            Log.d(TAG, "onResume");
            this.activity = activity;
            processPendingMessage();
            // Without a network manager no subscription is made; only the queued message is tried.
            if (network.getNetworkManager() != null)
                subscription = network.getNetworkManager()
                        .registerEventHandler(PlayerToasterDialogNotification.class)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<PlayerToasterDialogNotification>() {
                            @Override
                            public void call(PlayerToasterDialogNotification responseMessage) {
                                Log.d(TAG, "PlayerToasterDialogNotification received: " + responseMessage);
                                processMessage(responseMessage);
                            }
                        });
        }
    }

    private void sendError(String dialogId, String gameType) {
        // Example: dialogId "d1" with an empty gameType yields "unsupportedGameCodes": [], while
        // gameType "g" yields ["g"]; unsupportedCashierPages is always empty.
        String submitFailureInfoJson = "{\"_type\": \"com.pt.casino.platform.playermessage.PlayerDialogSubmitFailureRequest\",\"dialogId\": \"" + dialogId + "\",\"unsupportedGameCodes\": [" + (TextUtils.isEmpty(gameType) ? "" : "\"" + gameType + "\"") + "],\"unsupportedCashierPages\": []}";
        Log.d(TAG, "sendError");
        IGameService service = network.getNetworkManager().getServiceImplementation(IGameService.class);
        service.dialogSubmitFailure(submitFailureInfoJson);
    }


    @Override
    public void processPendingMessage() {
        if (enabled) {
            Log.d(TAG, "processPendingMessage");
            // A message is taken off the queue only when the activity can show it, so a refused
            // message stays at the head.
            if (!pendingMessage.isEmpty() && canShowDialog())
                processMessage(pendingMessage.poll());
        }
    }

    private void processMessage(PlayerToasterDialogNotification responseMessage) {
        Log.d(TAG, "processMessage " + responseMessage);
        String json = responseMessage.getData().getDialogInfoJson();
        // These start empty so a failure before they are assigned still sends a report, with an
        // empty dialogId and no game code.
        String dialogId = "";
        String gameType = "";
        boolean isError = false;
        try {
            DialogInfo dialogInfo = new Gson().fromJson(json, DialogInfo.class);
            dialogId = dialogInfo.getDialogId();
            // Only a non-empty image URL is probed; a dialog without an image skips the check.
            if(!TextUtils.isEmpty(dialogInfo.getDialogData().getImageUrl()) && !Utils.isUrlAccessible(dialogInfo.getDialogData().getImageUrl()))
                isError = true;
            if (COM_PT_CASINO_PLATFORM_PLAYERMESSAGE_DIALOG_BUTTON_ACTION_OPEN_GAME.equals(dialogInfo.getDialogData().getDialogAsButtonAction().getType())) {
                // Only a game the repository lacks is named in the failure report.
                if (gamesRepository.getGame(dialogInfo.getDialogData().getDialogAsButtonAction().getGameCode()) == null) {
                    gameType = dialogInfo.getDialogData().getDialogAsButtonAction().getGameCode();
                    isError = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            isError = true;
        }
        if (!isError) {
            // The dialog gets the raw JSON string again, not the parsed DialogInfo.
            if (canShowDialog())
                commonDialogs.showToasterMessageDialog(activity, responseMessage.getData().getDialogInfoJson());
            else {
                // A queued message goes through processMessage again when it is dequeued, so all
                // checks rerun then.
                pendingMessage.add(responseMessage);
            }
        } else
            sendError(dialogId, gameType);
    }

    @Override
    public void onPause() {
        if (enabled) {
            Log.d(TAG, "onPause");
            if (subscription != null)
                subscription.unsubscribe();
        }
    }

    private boolean canShowDialog() {
        // True when the activity does not implement ToasterMessageListener, including when it is
        // still null.
        return !(activity instanceof ToasterMessageListener) || ((ToasterMessageListener) activity).canShowMessage();
    }


    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        // Disabling also ends the event subscription, since onPause does nothing while disabled.
        if (!enabled && subscription != null)
            subscription.unsubscribe();
    }
}
