/*
 * Error value for a blackjack side-bet response that holds only an integer error code, which the
 * superclass stores.
 */
package com.bralevo.casino.common.types.game.mhbj.response;

import com.bralevo.casino.common.types.game.response.AbstractCasinoGameError;

public class BlackJackSideBetError extends AbstractCasinoGameError {
	/**
	 * Default constructor. 
	 */
	public BlackJackSideBetError() {
		super(0);
	}
	/**
	 * Create instance with given error code.
	 */
	public BlackJackSideBetError(int errorCode) {
		super(errorCode);
	}
	@Override
	public String toString() {
		// The superclass text is wrapped so that logs name this subtype.
		return "BlackJackSideBetError[" + super.toString() + "]";
	}
}
