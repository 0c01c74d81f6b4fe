/*
 * Builds Alert dialogs for window-session bonus notifications and for bonuses limited to a list of
 * games, and shows them on either a framework or a support FragmentManager under a tag chosen by
 * the caller. Each public method has one overload per FragmentManager type, and both overloads use
 * the same private builder, so the dialog content does not depend on which manager is used.
 */
package com.bralevo.unified.dialogs;

import android.app.FragmentManager;
import android.os.Bundle;

import com.bralevo.middle.windowsession.BonusNotification;
import com.bralevo.unified.commons.dialogs.AlertDialogConstants;
import com.bralevo.unified.commons.localization.I18N;
import com.bralevo.unified.dialogs.alert.Alert;
import com.bralevo.unified.dialogs.alert.list.OnItemClickListener;

import java.util.ArrayList;

public class WindowSessionDialogs {

    public void showBonusDialog(final FragmentManager fragmentManager,
                                final BonusNotification bonusNotification,
                                final String dialogTag) {
        // Framework-manager twin of the support overload below. Both overloads build identical
        // dialogs.
        createBuilder(bonusNotification).show(fragmentManager, dialogTag);
    }

    public void showBonusDialog(final android.support.v4.app.FragmentManager fragmentManager,
                                final BonusNotification bonusNotification,
                                final String dialogTag) {
        createBuilder(bonusNotification).show(fragmentManager, dialogTag);
    }

    /**
     * The notification is parcelled into the extras under BonusNotification.BUNDLE_KEY. Request id
     * is ALERT_ID_WINDOW_SESSION in every case.
     */
    private Alert.Builder createBuilder(final BonusNotification bonusNotification) {
        // The builder is created before the confirmation check so both branches continue on the
        // same instance.
        Alert.Builder builder = Alert.builder();
        final Bundle bundle = new Bundle();
        bundle.putParcelable(BonusNotification.BUNDLE_KEY, bonusNotification);
        // Only notifications that need confirmation get Accept and Decline buttons
        // (BUTTON_ACCEPT_ID and BUTTON_DECLINE_ID). Others get no buttons from this builder.
        if (bonusNotification.isNeedConfirmation()) {
            // This sets the request id a second time, so the dialog ends with
            // ALERT_ID_WINDOW_SESSION whichever branch runs.
            builder
                    .requestId(AlertDialogConstants.ALERT_ID_WINDOW_SESSION)
                    .positiveButton(I18N.get("LOBBY_POPUP_ACCEPT"))
                    .negativeButton(I18N.get("LOBBY_POPUP_DECLINE"))
                    .positiveButtonId(AlertDialogConstants.BUTTON_ACCEPT_ID)
                    .negativeButtonId(AlertDialogConstants.BUTTON_DECLINE_ID);
        }
        // The message comes from the notification unchanged. The extras carry the parcelled
        // notification, so the receiver can read it from the result's Bundle.
        return builder
                .requestId(AlertDialogConstants.ALERT_ID_WINDOW_SESSION)
                .message(bonusNotification.getMessage())
                .extras(bundle);
    }

    public void showBonusWithGamesDialog(final FragmentManager fragmentManager,
                                         final ArrayList<String> gamesCode,
                                         final OnItemClickListener onItemClickListener,
                                         final String dialogTag) {
        createBonusWithGamesBuilder(gamesCode, onItemClickListener).show(fragmentManager, dialogTag);
    }

    public void showBonusWithGamesDialog(final android.support.v4.app.FragmentManager fragmentManager,
                                         final ArrayList<String> gamesCode,
                                         final OnItemClickListener onItemClickListener,
                                         final String dialogTag) {
        createBonusWithGamesBuilder(gamesCode, onItemClickListener).show(fragmentManager, dialogTag);
    }

    /**
     * The game codes are shown as list items. Request id
     * ALERT_ID_BONUS_MESSAGE_WITH_GAMES, with a single Close button whose id is BUTTON_CLOSE_ID.
     */
    private Alert.Builder createBonusWithGamesBuilder(final ArrayList<String> gamesCode,
                                                      final OnItemClickListener onItemClickListener) {
        // There is no message. The title, the game codes as list items and the single Close button
        // make up the dialog, and a click on a list item goes to onItemClickListener.
        return Alert.builder()
                .setItemsList(gamesCode)
                .requestId(AlertDialogConstants.ALERT_ID_BONUS_MESSAGE_WITH_GAMES)
                .setOnItemListClickListener(onItemClickListener)
                .positiveButton(I18N.get("LOBBY_POPUP_CLOSE"))
                .positiveButtonId(AlertDialogConstants.BUTTON_CLOSE_ID)
                .title(I18N.get("LOBBY_BONUS_WITH_GAMES_TITLE"));
    }


}
