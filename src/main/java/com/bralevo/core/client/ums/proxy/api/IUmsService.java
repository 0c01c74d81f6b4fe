/*
 * Service interface for UMS requests, described entirely by annotations that ServicesProxy reads.
 * @ResolverTypes lists ten message classes (the requests, responses and error responses for the
 * three calls, plus one notification), which are registered with the connector's resolver when the
 * proxy is built. Each method names its request class, and each parameter names the setter that
 * receives its value. All methods return void, so calling one only sends the request.
 */
package com.bralevo.core.client.ums.proxy.api;

import com.bralevo.core.client.api.IService;
import com.bralevo.core.client.api.annotations.BindToMethod;
import com.bralevo.core.client.api.annotations.RequestPOJO;
import com.bralevo.core.client.api.annotations.ResolverTypes;
import com.bralevo.core.client.ums.messages.GetBonusDetailsErrorResponse;
import com.bralevo.core.client.ums.messages.GetBonusDetailsRequest;
import com.bralevo.core.client.ums.messages.GetBonusDetailsResponse;
import com.bralevo.core.client.ums.messages.GetTemporaryAuthenticationTokenErrorResponse;
import com.bralevo.core.client.ums.messages.GetTemporaryAuthenticationTokenRequest;
import com.bralevo.core.client.ums.messages.GetTemporaryAuthenticationTokenResponse;
import com.bralevo.core.client.ums.messages.NotifyActionOpenNotification;
import com.bralevo.core.client.ums.messages.SubmitDialogErrorResponse;
import com.bralevo.core.client.ums.messages.SubmitDialogRequest;
import com.bralevo.core.client.ums.messages.SubmitDialogResponse;

/**
 * A message class missing from this list is not registered with the resolver by this proxy, so
 * every new request or response type for these calls must be added here.
 */
@ResolverTypes(
        messages = {
                GetTemporaryAuthenticationTokenResponse.class,
                GetTemporaryAuthenticationTokenRequest.class,
                GetTemporaryAuthenticationTokenErrorResponse.class,
                GetBonusDetailsRequest.class,
                GetBonusDetailsResponse.class,
                GetBonusDetailsErrorResponse.class,
                NotifyActionOpenNotification.class,
                SubmitDialogRequest.class,
                SubmitDialogResponse.class,
                SubmitDialogErrorResponse.class})
public interface IUmsService extends IService {
    // The declared parameter types are boxed (String, Boolean, Long), so GetBonusDetailsRequest
    // must expose setters taking exactly these boxed types. The correlation id travels as a plain
    // bound argument like the others.
    @RequestPOJO(GetBonusDetailsRequest.class)
        void getBonusDetails(
                @BindToMethod("setRemoteBonusId") String remoteBonusId,
                @BindToMethod("setReturnBonusStats") Boolean returnBonusStats,
                @BindToMethod("setReturnBonusTemplateDetails") Boolean returnBonusTemplateDetails,
                @BindToMethod("setBonusInstanceCode") Long bonusInstanceCode,
                @BindToMethod("setReturnGamingContexts") Boolean returnGamingContexts,
                @BindToMethod("setSystemId") String systemId,
                @BindToMethod("setCorrelationId") String correlationId);
    // The blank line below is legal and keeps the annotation on the method. realMode is a
    // primitive int, so the request needs setRealMode(int); systemIdentifier is a Long here but a
    // String in getBonusDetails, because each must match the setter in its own request class.
    @RequestPOJO(GetTemporaryAuthenticationTokenRequest.class)

        void getTempAuthentication(
                @BindToMethod("setRealMode") int realMode,
                @BindToMethod("setUserName") String username,
                @BindToMethod("setSystemId") Long systemIdentifier,
                @BindToMethod("setServiceType") String serviceType,
                @BindToMethod("setSessionToken") String sessionToken,
                @BindToMethod("setCasinoName")String casinoName
                );
    // Builds a SubmitDialogRequest via setAccept(Boolean) and setBonusIdenifier(String); its
    // response and error response types appear in the resolver list above.
    @RequestPOJO(SubmitDialogRequest.class)
        void submitDialog(
                @BindToMethod("setAccept") Boolean accept,
                @BindToMethod("setBonusIdenifier") String bonusIdenifier);

}
