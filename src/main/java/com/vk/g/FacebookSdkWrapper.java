/*
 * Singleton that starts the Facebook SDK once, on the app context, with its background work on
 * VkExecutors.networkExecutor, then turns off automatic app-event logging and advertiser ID
 * collection.
 */
package com.vk.g;

import com.facebook.FacebookSdk;
import com.vk.core.c.VkExecutors;
import com.vk.core.util.AppContextHolder;

import java.util.concurrent.Executor;

public final class FacebookSdkWrapper {
    public static final FacebookSdkWrapper INSTANCE = new FacebookSdkWrapper();

    private FacebookSdkWrapper() {
    }

    public final void initialize() {
        if (!FacebookSdk.isInitialized()) {
            FacebookSdk.setExecutor((Executor) VkExecutors.networkExecutor);
            FacebookSdk.sdkInitialize(AppContextHolder.context);
        }
        // These two settings run on every call, not only the first one, so they are re-applied
        // even when the SDK was already started.
        FacebookSdk.setAutoLogAppEventsEnabled(false);
        FacebookSdk.setAdvertiserIDCollectionEnabled(false);
    }
}
