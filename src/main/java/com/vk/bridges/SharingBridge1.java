package com.vk.bridges;

/**
 * The app's shared {@link SharingBridge}, set when the app starts.
 */
public final class SharingBridge1 {
    private static SharingBridge instance;

    private SharingBridge1() {
    }

    public static SharingBridge getInstance() {
        return instance;
    }

    public static void setInstance(SharingBridge bridge) {
        instance = bridge;
    }
}
