package com.dalsaza.lite.auth;

import android.content.Context;
import android.content.SharedPreferences;

import com.vk.api.sdk.auth.VKAccessToken;
import com.vk.bridges.AuthBridge4;
import com.vk.core.util.AppContextHolder;

import java.util.Map;

/**
 * The signed-in account: its access token, kept in the "vk_account" preferences as the strings
 * VKAccessToken reads (access_token, user_id, secret, created, expires_in).
 */
public final class VKAccountManager {
    /**
     * The account as the API layer reads it, always the current one.
     */
    public static final AuthBridge4 BRIDGE = new Bridge();

    private VKAccountManager() {
    }

    private static SharedPreferences prefs() {
        return AppContextHolder.context.getSharedPreferences("vk_account", Context.MODE_PRIVATE);
    }

    /**
     * Saves a token answered by sign-in or validation in place of the old one. Throws, saving
     * nothing, when params lack access_token or user_id.
     */
    public static VKAccessToken save(Map<String, String> params) {
        VKAccessToken token = new VKAccessToken(params);
        SharedPreferences.Editor editor = prefs().edit().clear();
        for (String key : new String[]{"access_token", "user_id", "secret", "expires_in", "https_required"}) {
            if (params.containsKey(key)) {
                editor.putString(key, params.get(key));
            }
        }
        editor.putString("created", params.containsKey("created") ? params.get("created") : String.valueOf(System.currentTimeMillis()));
        editor.commit();
        return token;
    }

    public static void logout() {
        prefs().edit().clear().commit();
    }

    public static Account getCurrent() {
        SharedPreferences prefs = prefs();
        return new Account(VKAccessToken.Companion.fromPreferences(prefs), prefs.getString("user_id", "0"));
    }

    public static boolean isCurrentUser(int uid) {
        Account account = getCurrent();
        return account.isAuthorized() && account.getUid() == uid;
    }

    public static final class Account {
        private final VKAccessToken token;
        private final int uid;

        Account(VKAccessToken token, String uid) {
            this.token = token;
            this.uid = token == null ? 0 : Integer.parseInt(uid);
        }

        /**
         * The saved token, or null when signed out.
         */
        public VKAccessToken getToken() {
            return token;
        }

        public int getUid() {
            return uid;
        }

        public boolean isAuthorized() {
            return token != null && token.isValid();
        }
    }

    private static final class Bridge implements AuthBridge4 {
        @Override
        public String getSecret() {
            VKAccessToken token = getCurrent().getToken();
            return token == null ? null : token.getSecret();
        }

        @Override
        public String getAccessToken() {
            VKAccessToken token = getCurrent().getToken();
            return token == null ? null : token.getAccessToken();
        }

        @Override
        public int getUserId() {
            return getCurrent().getUid();
        }
    }
}
