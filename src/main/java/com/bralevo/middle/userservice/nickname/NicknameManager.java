package com.bralevo.middle.userservice.nickname;

/**
 * The player's nickname (Italian rules); its members come with the login popups.
 */
public interface NicknameManager {
}
