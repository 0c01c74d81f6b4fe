/*
 * Declares the client's calls to the authentication gateway: logging in with a token, logging out
 * and reporting the client machine. Each method names its request class in RequestPOJO and ties
 * each parameter to a setter of that class with BindToMethod, so an argument lands in the field
 * that setter fills. The methods return nothing. Replies come back as the message classes listed
 * in ResolverTypes, which the connection's MessageResolver decodes by id and its EventManager
 * hands to the handlers registered for their exact class.
 */
package com.bralevo.casino.client.authentication.proxy.api;

import com.bralevo.core.client.api.IService;
import com.bralevo.core.client.api.annotations.BindToMethod;
import com.bralevo.core.client.api.annotations.RequestPOJO;
import com.bralevo.core.client.api.annotations.ResolverTypes;
import com.bralevo.system.common.types.api.game.GameMode;
import com.bralevo.system.gateway.security.authentication.messages.LoginErrorResponse;
import com.bralevo.system.gateway.security.authentication.messages.LoginResponse;
import com.bralevo.system.gateway.security.authentication.messages.LoginWithTokenRequest;
import com.bralevo.system.gateway.security.authentication.messages.LogoutNotification;
import com.bralevo.system.gateway.security.authentication.messages.LogoutRequest;
import com.bralevo.system.gateway.security.authentication.messages.StatCollectRequest;

/**
 * Casino session: login with a UMS token, logout and client statistics.
 */
@ResolverTypes(messages = {
        LoginWithTokenRequest.class,
        LoginResponse.class,
        LoginErrorResponse.class,
        LogoutRequest.class,
        LogoutNotification.class,
        StatCollectRequest.class})
public interface IAuthenticationService extends IService {
    // Answered by a LoginResponse or a LoginErrorResponse, both listed above. EventManager only
    // reaches handlers registered when a message is dispatched, so handlers for both must be in
    // place before this call. The two boolean parameters are primitives, so they always carry a
    // value, false included.
    @RequestPOJO(LoginWithTokenRequest.class)
    void loginWithToken(@BindToMethod("setUserName") String userName,
                        @BindToMethod("setToken") String token,
                        @BindToMethod("setCasinoName") String casinoName,
                        @BindToMethod("setGameMode") GameMode gameMode,
                        @BindToMethod("setClientVersion") String clientVersion,
                        @BindToMethod("setLanguage") String language,
                        @BindToMethod("setDeviceId") String deviceId,
                        @BindToMethod("setClientPlatform") String clientPlatform,
                        @BindToMethod("setClientType") String clientType,
                        @BindToMethod("setMultiDialogSupport") boolean multiDialogSupport,
                        @BindToMethod("setDeliveryPlatform") String deliveryPlatform,
                        @BindToMethod("setDeviceFamily") String deviceFamily,
                        @BindToMethod("setOsName") String osName,
                        @BindToMethod("setForceLogin") boolean forceLogin);

    // The int type is the only value the request gets; being a primitive, it is always sent, 0
    // included. LogoutNotification, also listed above, is a message the client can receive.
    @RequestPOJO(LogoutRequest.class)
    void logout(@BindToMethod("setType") int type);

    // The two heap sizes are boxed and may be passed as null, unlike the int counts such as
    // cpuCount, ramSize, colorDepth and timeZoneOffset. No reply class for statistics appears in
    // ResolverTypes.
    @RequestPOJO(StatCollectRequest.class)
    void statCollect(@BindToMethod("setPlugins") String plugins,
                     @BindToMethod("setCpuCount") int cpuCount,
                     @BindToMethod("setCpuName") String cpuName,
                     @BindToMethod("setCpuSpeed") String cpuSpeed,
                     @BindToMethod("setPlatform") String platform,
                     @BindToMethod("setRamSize") int ramSize,
                     @BindToMethod("setTotalHeapMemory") Integer totalHeapMemory,
                     @BindToMethod("setFreeHeapMemory") Integer freeHeapMemory,
                     @BindToMethod("setGraphicsCard") String graphicsCard,
                     @BindToMethod("setGraphicsDriver") String graphicsDriver,
                     @BindToMethod("setBrowser") String browser,
                     @BindToMethod("setBrowserVersion") String browserVersion,
                     @BindToMethod("setColorDepth") int colorDepth,
                     @BindToMethod("setOsVersion") String osVersion,
                     @BindToMethod("setScreenResolution") String screenResolution,
                     @BindToMethod("setClientVersion") String clientVersion,
                     @BindToMethod("setClientTime") String clientTime,
                     @BindToMethod("setTimeZone") String timeZone,
                     @BindToMethod("setTimeZoneOffset") int timeZoneOffset,
                     @BindToMethod("setLanguage") String language);
}
