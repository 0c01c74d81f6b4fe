/*
 * Carries a login-by-session-token request. The constructor passes client, device and locale
 * details to the base login request under this message's ID, and keeps user name, email, session
 * token and the waiting-messages flag in this class. toString prints the token only through a
 * masking call, then appends the base class's own text.
 */
package com.bralevo.system.gateway.security.authentication.messages.galaxy;

import com.bralevo.system.common.types.galaxy.SecurityUtils;
import com.bralevo.system.common.types.messages.MessagesEnum;

public class LoginWithTokenUmsRequest extends OGPSystemBaseLoginRequest {
    private static final long serialVersionUID = 7402026479217310061L;
    /**
     * Both constructors pass this ID to super, so every instance carries the same message id.
     */
    public static final Integer ID = MessagesEnum.UMSGW_UMSLoginByTokenRequest.getId();

	private String userName;
	private String sessionToken;
	private String email;
	private Boolean getWaitingMessages;

	/**
	 * Leaves all four fields here null until the setters fill them.
	 */
	public LoginWithTokenUmsRequest() {
		super(ID);
	}
	
	public LoginWithTokenUmsRequest(
			String userName,
			String email,
			String sessionToken,
			String clientPlatform,
			String clientType,
			String clientVersion,
			int realMode,
			String ipAddress,
			String languageCode,
			String kioskCode,
			String clientSkin,
			String timeZoneId,
			String casinoName,
			Integer errorLevel, 
			String deviceType,
			String deliveryPlatform, 
			String deviceBrowser, 
			String osName, 
			String osVersion, 
			String deviceId,
			String deviceFamily,
			String gameType,
			String gameTypePrefix,
			String clientChannel,
			Boolean getWaitingMessages
	) {
		// Arguments go positionally, so their order must match the base constructor's parameter
		// list.
		super(ID,clientPlatform,clientType,clientVersion,realMode,ipAddress,languageCode,kioskCode,clientSkin,
				timeZoneId, casinoName, errorLevel, deviceType, deliveryPlatform, deviceBrowser, osName, osVersion,
				deviceId,deviceFamily, gameType,gameTypePrefix, clientChannel);
		
		this.userName = userName;
		this.sessionToken = sessionToken;
		this.email = email;
		this.getWaitingMessages = getWaitingMessages;
	}

	public String getSessionToken() {
		return sessionToken;
	}

	public void setSessionToken(String sessionToken) {
		this.sessionToken = sessionToken;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	/**
	 * A Boolean, so it returns null when the flag was never set.
	 */
	public Boolean getWaitingMessages() {
		return getWaitingMessages;
	}

	public void setWaitingMessages(Boolean getWaitingMessages) {
		this.getWaitingMessages = getWaitingMessages;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	@Override
	public String toString() {
		// The session token goes through SecurityUtils.getMaskedToken before it is printed, while
		// user name and email are printed unchanged.
		String maskedSessionToken = SecurityUtils.getMaskedToken(sessionToken);
		return "LoginByTokenRequest [sessionToken="
				+ maskedSessionToken + ", userName=" + userName + ", getWaitingMessages="
				+ getWaitingMessages + ", email=" + email + ", " + super.toString()
				+ "]";
	}

}
