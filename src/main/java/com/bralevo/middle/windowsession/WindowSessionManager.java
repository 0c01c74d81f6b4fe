/*
 * Queues bonus notifications from the window session service and shows them one at a time as
 * dialogs over the resumed activity. processQueue shows the head of bonusNotificationQueue when an
 * activity is resumed, no DIALOG_TAG dialog is open and the activity allows it. Auto-close
 * notifications leave the queue when shown. Manual-close ones stay at the head until
 * removeCurrentNotificationFromQueue is called. acceptDialog passes on the user's answer, may
 * fetch bonus game codes to show a games dialog, and then tries the next notification.
 */
package com.bralevo.middle.windowsession;

import android.app.Activity;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.util.Log;

import com.bralevo.middle.Lobby;
import com.bralevo.middle.bonusdetails.BonusDetailsManager;
import com.bralevo.middle.ums.UmsService;
import com.bralevo.unified.commons.IWindowSessionManager;
import com.bralevo.unified.commons.model.windowsession.WindowSessionNotification;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

import rx.functions.Action1;

public class WindowSessionManager implements IWindowSessionManager {
    private static final String DIALOG_TAG = "BonusDialogTag";
    private final WindowSessionService windowSessionService;
    private final Lobby lobby;
    private final Handler handler = new Handler();
    /**
     * The head is the notification being shown or next to show; a manual-close head stays there
     * while its dialog is open.
     */
    private Queue<BonusNotification> bonusNotificationQueue = new LinkedList<>();
    /**
     * Set by onResume and cleared by onPause; no dialog is shown while it is null.
     */
    private Activity activity;
    private BonusDetailsManager bonusDetailsManager;
    private final Action1<BonusNotification> bonusNotificationAction = new Action1<BonusNotification>() {
        @Override
        public void call(BonusNotification bonusNotification) {
            // Always queued; shown now only if an activity is resumed, otherwise onResume picks it
            // up.
            bonusNotificationQueue.offer(bonusNotification);
            if (activity != null) {
                processQueue();
            }
        }
    };

    public WindowSessionManager(WindowSessionService windowSessionService, UmsService umsService, Lobby lobby) {
        this.windowSessionService = windowSessionService;
        this.lobby = lobby;
        windowSessionService.getBonusNotificationObservable().subscribe(bonusNotificationAction);

        //drop all auto-close bonus notifications whenever the user state changes
        windowSessionService.getUserStateObservable().subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean isLoggedIn) {
                for (Iterator<BonusNotification> i = bonusNotificationQueue.iterator(); i.hasNext(); ) {
                    BonusNotification b = i.next();
                    if (!b.isManualClose()) {
                        i.remove();
                    }
                }
            }
        });
        bonusDetailsManager = new BonusDetailsManager(umsService);
    }

    @Override
    public void acceptDialog(final boolean isAccept, final WindowSessionNotification wsDialog) {
        Log.d("WindowSessionManager", "acceptDialog");
        // A notification that is not a BonusNotification keeps both flags false, so only the
        // posted processQueue runs for it.
        boolean needAccept = false;
        boolean hasGames = false;
        if (wsDialog instanceof BonusNotification) {
            needAccept = ((BonusNotification) wsDialog).isNeedConfirmation();
            hasGames = ((BonusNotification) wsDialog).hasGames();
        }
        // Only notifications that need confirmation report the accept or decline back to the
        // service.
        if (needAccept) {
            windowSessionService.acceptDialog(isAccept, wsDialog);
        }
        // Game codes are fetched when the bonus has games and was either accepted or needs no
        // confirmation. For example, needAccept true with isAccept false fetches nothing, while
        // needAccept false fetches whatever isAccept is.
        if (hasGames && (!needAccept || isAccept)) {
            bonusDetailsManager.requestBonusDetailsGameCodes(wsDialog.getDialogId()).subscribe(new Action1<List<String>>() {
                @Override
                public void call(List<String> gameCodesList) {
                    // An empty game code list shows nothing, nor does one that arrives while no
                    // activity is resumed.
                    if (!gameCodesList.isEmpty()) {
                        // A FragmentActivity uses the support fragment manager; other activities
                        // fall back to the platform one.
                        if (activity instanceof FragmentActivity) {
                            lobby.showBonusNotificationWithGames(((FragmentActivity) activity).getSupportFragmentManager(),
                                    (ArrayList) gameCodesList, DIALOG_TAG);
                        } else if (activity != null) {
                            //noinspection deprecation
                            lobby.showBonusNotificationWithGames(activity.getFragmentManager(),
                                    (ArrayList) gameCodesList, DIALOG_TAG);
                        }
                    }
                }
            });
        }
        // Posted rather than called directly, so the next notification is considered on a later
        // pass of the handler's looper.
        handler.post(new Runnable() {
            @Override
            public void run() {
                processQueue();
            }
        });
    }

    @Override
    public void onResume(final Activity activity) {
        Log.d("WindowSessionManager", "onResume");
        this.activity = activity;
        processQueue();
    }

    @Override
    public void onPause() {
        Log.d("WindowSessionManager", "onPause");
        this.activity = null;
    }

    private void processQueue() {
        Log.d("WindowSessionManager", "processQueue");
        // The DIALOG_TAG check keeps a second bonus dialog from opening over the current one.
        if (activity != null && !bonusNotificationQueue.isEmpty()
                && !lobby.getCommonDialogs().isDialogShown(activity, DIALOG_TAG)
                && canShowDialog()) {
            BonusNotification bonusNotification = bonusNotificationQueue.peek();
            // Auto-close notifications are removed as they are shown; a manual-close one is only
            // peeked and must be removed through removeCurrentNotificationFromQueue.
            if (!bonusNotification.isManualClose()) {
                bonusNotification = bonusNotificationQueue.poll();
            }
            if (activity instanceof FragmentActivity) {
                Log.d("WindowSessionManager", "showBonusNotification getSupportFragmentManager");
                lobby.showBonusNotification(((FragmentActivity) activity).getSupportFragmentManager(),
                        bonusNotification, DIALOG_TAG);
            } else {
                Log.d("WindowSessionManager", "showBonusNotification");
                //noinspection deprecation
                lobby.showBonusNotification(activity.getFragmentManager(), bonusNotification, DIALOG_TAG);
            }
        }
    }

    private boolean canShowDialog() {
        // Activities that do not implement BonusListener always allow the dialog; those that do
        // decide through canShowBonusMessage.
        return !(activity instanceof IWindowSessionManager.BonusListener) ||
                ((IWindowSessionManager.BonusListener) activity).canShowBonusMessage();
    }

    @Override
    public void removeCurrentNotificationFromQueue() {
        Log.d("WindowSessionManager", "removeCurrentNotificationFromQueue");
        // Drops the head, which for a manual-close notification is the one still shown; on an
        // empty queue poll returns null and nothing changes.
        bonusNotificationQueue.poll();
    }

}
