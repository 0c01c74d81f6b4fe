/*
 * Same shape as PlayerDialogSubmitFailureRequest but sent under the
 * CasinoPlayerDialogSubmitRequest id, so only that id tells the two messages apart.
 */
package com.bralevo.casino.gateway.game.messages.common;

import com.bralevo.casino.common.types.game.MessagesEnumCasino;
import com.bralevo.casino.gateway.game.messages.AbstractGameRequest;

/**
 *  Player dialog submit from UI to server.
 */

public class PlayerDialogSubmitRequest extends AbstractGameRequest {

	public static final int ID = MessagesEnumCasino.CasinoPlayerDialogSubmitRequest.getId();

	/**
	 * Stored as a raw string and not parsed here, despite the Json suffix.
	 */
	private String submitInfoJson;

	public PlayerDialogSubmitRequest(){
		super(ID);
	}

	public String getSubmitInfoJson() {
		return submitInfoJson;
	}

	public void setSubmitInfoJson(String submitInfoJson) {
		this.submitInfoJson = submitInfoJson;
	}

	@Override
	public String toString() {
		// The base request's fields are left out of this output.
		final StringBuilder sb = new StringBuilder("PlayerDialogSubmitRequest{");
		sb.append("submitInfoJson='").append(submitInfoJson).append('\'');
		sb.append('}');
		return sb.toString();
	}
}
