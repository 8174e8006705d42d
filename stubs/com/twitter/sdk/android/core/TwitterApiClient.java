package com.twitter.sdk.android.core;

import java.lang.reflect.Proxy;

/**
 * Stand-in for the Twitter SDK's API client (not served on Maven Central; Twitter's API host is not
 * rebuilt): getService gives the service interface for the session, whose calls all fail, since no
 * Twitter host answers them.
 */
public class TwitterApiClient {
    private final TwitterSession session;

    public TwitterApiClient(TwitterSession session) {
        this.session = session;
    }

    protected <T> T getService(Class<T> service) {
        return service.cast(Proxy.newProxyInstance(service.getClassLoader(), new Class<?>[]{service}, (proxy, method, args) -> {
            if (method.getDeclaringClass() == Object.class) {
                return method.invoke(this, args);
            }
            throw new UnsupportedOperationException("No Twitter host for " + method.getName() + " (session " + session.getUserId() + ")");
        }));
    }
}
