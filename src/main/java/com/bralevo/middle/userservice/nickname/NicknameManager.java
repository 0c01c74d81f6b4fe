package com.bralevo.middle.userservice.nickname;

import rx.Completable;

/**
 * The player's nickname (Italian rules), set on the server after login.
 */
public interface NicknameManager {
    /**
     * Fails with the server's message when the nickname is refused.
     */
    Completable changeNickname(String nickname);
}
