/*
 * One eagerly created instance forwards user checks and the current uid to VKAccountManager, and
 * hands out a new Settings object on each call.
 */
package com.vk.bridges;

import com.dalsaza.lite.auth.VKAccountManager;

/**
 * The signed-in account for screens outside the auth package.
 */
public final class AuthBridge3 {
    private static final AuthBridge3 instance = new AuthBridge3();

    private AuthBridge3() {
    }

    public static AuthBridge3 getInstance() {
        return instance;
    }

    public boolean isCurrentUser(int uid) {
        return VKAccountManager.isCurrentUser(uid);
    }

    public AuthBridge3$Settings getSettings() {
        return new AuthBridge3$Settings();
    }

    public int userId() {
        // Asks VKAccountManager for the current account on every call instead of caching the uid.
        return VKAccountManager.getCurrent().getUid();
    }
}
