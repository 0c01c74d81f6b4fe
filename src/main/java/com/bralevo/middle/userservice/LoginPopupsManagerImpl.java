/*
 * Runs the popups that follow a login as a chain driven by the UI's callbacks. showLoginPopups
 * remembers the activity, fetches the player info and opens the last-login dialog or moves on at
 * once. The UI then calls onLastLoginClosed, which opens the nickname prompt or finishes, and
 * onNicknameOkClicked, which sends the nickname and finishes or opens the prompt again. activity
 * and nicknameNeeded carry state between these calls, and finish closes the chain and notifies the
 * activity.
 */
package com.bralevo.middle.userservice;

import android.app.Activity;
import android.text.TextUtils;

import com.bralevo.middle.data.Repository;
import com.bralevo.middle.ums.UmsService;
import com.bralevo.middle.userservice.nickname.NicknameManager;
import com.bralevo.unified.commons.LoginPopupsManager;
import com.bralevo.unified.commons.dialogs.CommonDialogs;

import rx.android.schedulers.AndroidSchedulers;

/**
 * The popups after a login, one after another: the last login's date (from the second login on),
 * then, for a player without a nickname, the nickname prompt until the server takes one.
 */
public class LoginPopupsManagerImpl implements LoginPopupsManager {
    private final UmsService umsService;
    private final CommonDialogs commonDialogs;
    private final Repository repository;
    private final NicknameManager nicknameManager;
    private Activity activity;
    private boolean nicknameNeeded;
    /**
     * True while no chain is running; volatile because isAllDialogsWereShowed may be read from
     * another thread than the one the chain runs on.
     */
    private volatile boolean allDialogsShowed = true;

    public LoginPopupsManagerImpl(UmsService umsService, CommonDialogs commonDialogs, Repository repository,
                                  NicknameManager nicknameManager) {
        this.umsService = umsService;
        this.commonDialogs = commonDialogs;
        this.repository = repository;
        this.nicknameManager = nicknameManager;
    }

    @Override
    public void showLoginPopups(Activity activity) {
        this.activity = activity;
        // Cleared before the request starts, so a caller that checks while the player info is
        // still loading sees the popups as pending.
        allDialogsShowed = false;
        // If the player info cannot be fetched, the chain ends at once and no popup is shown.
        umsService.updatePlayerInfo()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(info -> {
                    // A null or empty nickname counts as missing.
                    nicknameNeeded = TextUtils.isEmpty(info.nickname);
                    if (info.lastLoginDate != null) {
                        // A player without a nickname is greeted by the login user name instead.
                        String name = nicknameNeeded
                                ? repository.getUserInfo().getLoginCredentials().getUserName()
                                : info.nickname;
                        commonDialogs.showLastLoginDialog(activity, name, info.lastLoginDate);
                    } else {
                        // On a first login there is no date, so the chain skips straight to the
                        // nickname step.
                        onLastLoginClosed();
                    }
                }, error -> finish());
    }

    @Override
    public void onNicknameOkClicked(String nickname) {
        // A refused nickname opens the prompt again with its flag set to true, so the player stays
        // in the prompt until the server accepts one.
        nicknameManager.changeNickname(nickname)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::finish, error -> commonDialogs.showNickNameMessage(activity, true));
    }

    @Override
    public void onLastLoginClosed() {
        if (nicknameNeeded) {
            commonDialogs.showNickNameMessage(activity, false);
        } else {
            finish();
        }
    }

    @Override
    public boolean isAllDialogsWereShowed() {
        return allDialogsShowed;
    }

    private void finish() {
        allDialogsShowed = true;
        if (activity instanceof Listener) {
            ((Listener) activity).onLoginPopupsWereShowed();
        }
        // Drops the reference so the finished activity is not held after the chain ends.
        activity = null;
    }
}
