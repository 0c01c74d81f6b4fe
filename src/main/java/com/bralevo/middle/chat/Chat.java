package com.bralevo.middle.chat;

/**
 * The live chat.
 */
public interface Chat {
}
