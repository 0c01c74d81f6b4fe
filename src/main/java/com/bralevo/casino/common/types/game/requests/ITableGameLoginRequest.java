/*
 * Read-only view of the extra fields a table-game login request carries beyond the basic game
 * login request.
 */
package com.bralevo.casino.common.types.game.requests;

public interface ITableGameLoginRequest extends IGameLoginRequest {

	int getMultiUser();
	String getFace();
	String getVersion();
	String getGroupName();
	Long getProgressiveCoinSize();
	
}
