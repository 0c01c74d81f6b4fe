/*
 * Invocation handler for dynamic proxies that turns calls on a service interface into request
 * messages written to a connector. The constructor first checks that the connector has a resolver
 * and an event manager, then registers every message class listed in the interface's
 * @ResolverTypes with that resolver. Each call that is not an Object method builds the class named
 * by the method's @RequestPOJO, calls the setter named by each parameter's @BindToMethod with the
 * matching argument, passes the message to onWrite and then to connector.write. The call itself
 * always returns null.
 */
package com.bralevo.core.client.services.proxy;

import com.bralevo.core.client.api.IConnector;
import com.bralevo.core.client.api.IService;
import com.bralevo.core.client.api.annotations.BindToMethod;
import com.bralevo.core.client.api.annotations.RequestPOJO;
import com.bralevo.core.client.api.annotations.ResolverTypes;
import com.bralevo.core.messages.api.Message;
import com.bralevo.core.messages.api.RequestMessage;

import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ServicesProxy implements InvocationHandler {
	private final IConnector connector;

	public <T extends IService> ServicesProxy(IConnector connector, Class<T> clazz) {
		this.connector = connector;
		// Must run before fillResolverByTypes, which calls connector.getResolver() and would
		// otherwise fail with a NullPointerException.
		validateConfiguration();
		try {
			fillResolverByTypes(clazz);
		} catch (Exception e) {
			// Any checked failure while registering types is wrapped, so construction throws only
			// unchecked exceptions.
			throw new RuntimeException("Failed to resolve types", e);
		}
	}

	private <T extends IService> void fillResolverByTypes(Class<T> clazz) throws Exception {
		ResolverTypes resolverTypes = clazz.getAnnotation(ResolverTypes.class);

		// getAnnotation looks only at the given interface itself, so an interface without
		// @ResolverTypes registers nothing and does not fail.
		if (resolverTypes != null) {
			for (Class<? extends Message> type : resolverTypes.messages()) {
				connector.getResolver().addType(type);
			}
		}
	}

	/**
	 * For every call on service client wraps method arguments in request pojo
	 * configured for the service and sends request to connector; the methods of Object are not sent
	 */
	@Override
	public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
		if (method.getDeclaringClass() == Object.class) {
			// toString, hashCode and equals act as on a plain object: the proxy equals only itself.
			return method.getName().equals("equals") ? proxy == args[0] : method.invoke(this, args);
		}
		RequestMessage requestMessage = createRequestMessage(method, args);
		onWrite(requestMessage);

		connector.write(requestMessage);
		// Service methods are meant to be void; if a method declared a primitive return type, this
		// null would make the proxy call throw a NullPointerException.
		return null;
	}

	private RequestMessage createRequestMessage(Method method, Object[] args)
			throws IllegalAccessException, InstantiationException, InvocationTargetException, NoSuchMethodException {
		RequestPOJO requestPojo = method.getAnnotation(RequestPOJO.class);
		if (requestPojo == null) {
			throw new RuntimeException("Service interface should have @RequestPOJO binding");
		}

		Class<? extends RequestMessage> requestPOJOClass = requestPojo.value();
		// Needs an accessible no-argument constructor; its checked exceptions propagate out of
		// invoke.
		RequestMessage requestPOJOInstance = requestPOJOClass.newInstance();

		int parameterCounter = 0;
		// For a method with no parameters the loop is skipped and the request is sent with only
		// its default field values.
		for (Annotation[] bindAnnotations : method.getParameterAnnotations()) {
			// Only the first annotation on each parameter is checked, so @BindToMethod has to come
			// first when a parameter carries several.
			if (bindAnnotations == null || bindAnnotations.length == 0 || !(bindAnnotations[0] instanceof BindToMethod)) {
				throw new RuntimeException(
						"Method [" + method.getName() + "] has parameter at position " + parameterCounter + " without @BindToMethod annotation");
			}

			BindToMethod bindAnnotation = (BindToMethod) bindAnnotations[0];
			String methodName = bindAnnotation.value();

			try {
				// The setter must be public and must take exactly the declared parameter type: an
				// int parameter needs setX(int), and a setter taking Integer would not match.
				Method pojoMethod = requestPOJOClass.getMethod(methodName, method.getParameterTypes()[parameterCounter]);
				pojoMethod.invoke(requestPOJOInstance, args[parameterCounter]);
			}
			catch (Exception e) {
				// Both a setter that cannot be found and a setter that throws while being invoked
				// end up here with the same message.
				throw new RuntimeException("Method [" + methodName + "] was not found in the request class " + requestPOJOClass.getSimpleName());
			}
			parameterCounter++;
		}
		return requestPOJOInstance;
	}

	/**
	 * Hook for subclasses to inspect or change the request just before it is written; the default
	 * does nothing.
	 */
	protected void onWrite(RequestMessage requestMessage) {

	}

	private void validateConfiguration() {
		if (connector == null) {
			throw new RuntimeException("Unknown connector, you should register your own connector object in NetFacade");
		}

		if (connector.getResolver() == null) {
			throw new RuntimeException("Connector does not have resolver");
		}

		if (connector.getEventManager() == null) {
			throw new RuntimeException("Connector does not have event manager");
		}
	}

}
