package com.facebook;

import android.content.Context;

import java.util.concurrent.Executor;

/**
 * Stand-in for the Facebook SDK's entry point (the SDK is not part of this build): it keeps the
 * settings the app gives it and sends nothing anywhere.
 */
public final class FacebookSdk {
    private static volatile Context applicationContext;
    private static volatile Executor executor;
    private static volatile boolean autoLogAppEvents = true;
    private static volatile boolean advertiserIdCollection = true;

    private FacebookSdk() {
    }

    public static boolean isInitialized() {
        return applicationContext != null;
    }

    public static void sdkInitialize(Context context) {
        applicationContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static void setExecutor(Executor value) {
        executor = value;
    }

    public static void setAutoLogAppEventsEnabled(boolean enabled) {
        autoLogAppEvents = enabled;
    }

    public static void setAdvertiserIDCollectionEnabled(boolean enabled) {
        advertiserIdCollection = enabled;
    }

}
