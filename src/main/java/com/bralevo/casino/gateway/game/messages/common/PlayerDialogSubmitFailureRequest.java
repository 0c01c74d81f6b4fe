/*
 * Holds one string payload under its own message id, which the no-argument constructor passes to
 * the base request.
 */
package com.bralevo.casino.gateway.game.messages.common;

import com.bralevo.casino.common.types.game.MessagesEnumCasino;
import com.bralevo.casino.gateway.game.messages.AbstractGameRequest;

/**
 *  Player dialog submit failure from UI to server.
 */

public class PlayerDialogSubmitFailureRequest extends AbstractGameRequest {

	public static final int ID = MessagesEnumCasino.CasinoPlayerDialogSubmitFailureRequest.getId();

	/**
	 * Named as JSON but stored as a raw string; nothing here parses or validates it.
	 */
	private String submitFailureInfoJson;

	public PlayerDialogSubmitFailureRequest(){
		super(ID);
	}

	public String getSubmitFailureInfoJson() {
		return submitFailureInfoJson;
	}

	public void setSubmitFailureInfoJson(String submitFailureInfoJson) {
		this.submitFailureInfoJson = submitFailureInfoJson;
	}

	@Override
	public String toString() {
		// Prints only the payload and not the base request's fields. A null payload shows as
		// 'null' in quotes.
		final StringBuilder sb = new StringBuilder("PlayerDialogSubmitFailureRequest{");
		sb.append("submitFailureInfoJson='").append(submitFailureInfoJson).append('\'');
		sb.append('}');
		return sb.toString();
	}
}
