/*
 * Concrete table-game login message that backs the ITableGameLoginRequest view with settable
 * fields. It is tagged with the CasinoTableGameLoginRequest message id from MessagesEnumCasino.
 * The no-argument constructor passes that id to the base login request, so every instance carries
 * it. Setters exist only on this class, so code reading through the interface sees the values as
 * read-only.
 */
package com.bralevo.casino.gateway.game.messages;

import com.bralevo.casino.common.types.game.MessagesEnumCasino;
import com.bralevo.casino.common.types.game.requests.ITableGameLoginRequest;

public class TableGameLoginRequest extends AbstractGameLoginRequest implements ITableGameLoginRequest {

	/**
	 * Fixed serialization id; changing it stops previously serialized instances from
	 * deserializing.
	 */
	private static final long serialVersionUID = -2569730426340645989L;

	public static final int ID = MessagesEnumCasino.CasinoTableGameLoginRequest.getId();

	/**
	 * This is a primitive int, so it defaults to 0 when never set, while the other fields default
	 * to null.
	 */
	private int multiUser;
	private String face;
	private String version;
	private String groupName;
	private Long progressiveCoinSize;
	
	/**
	 *  Constructor with Message Id.
	 */
	public TableGameLoginRequest() {
		super(ID);
	}

	@Override
	public int getMultiUser() {
		return multiUser;
	}

	@Override
	public String getFace() {
		return face;
	}

	@Override
	public String getVersion() {
		return version;
	}

	@Override
	public String getGroupName() {
		return groupName;
	}
	
	@Override
	public Long getProgressiveCoinSize() {
		return progressiveCoinSize;
	}

	public void setMultiUser(int multiUser) {
		this.multiUser = multiUser;
	}

	public void setFace(String face) {
		this.face = face;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}
	
	public void setProgressiveCoinSize(Long progressiveCoinSize) {
		this.progressiveCoinSize = progressiveCoinSize;
	}

	@Override
	public String toString() {
		// This class's own fields print first, followed by the base request's text, all inside one
		// pair of brackets.
		return "TableGameLoginRequest [multiUser=" + multiUser + ", face=" + face + ", version=" + version
				+ ", groupName=" + groupName + ", progressiveCoinSize=" + progressiveCoinSize + ", " + super.toString() + "]";
	}

}
