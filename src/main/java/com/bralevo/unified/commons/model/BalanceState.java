package com.bralevo.unified.commons.model;

/**
 * The game balance state sent by UserService; its members come with the balance manager.
 */
public class BalanceState {
}
