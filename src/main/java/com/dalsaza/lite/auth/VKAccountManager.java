package com.dalsaza.lite.auth;

import android.content.Context;
import android.content.SharedPreferences;

import com.vk.api.sdk.auth.VKAccessToken;
import com.vk.auth.api.VKAccountEditor;
import com.vk.bridges.AuthBridge4;
import com.vk.core.util.AppContextHolder;
import com.vk.dto.hints.Hint;
import com.vk.profile.ui.BaseProfileFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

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
        for (String key : new String[]{"access_token", "user_id", "secret", "expires_in", "https_required", "first_name", "inline_comments", "header_type"}) {
            if (params.containsKey(key)) {
                editor.putString(key, params.get(key));
            }
        }
        editor.putString("created", params.containsKey("created") ? params.get("created") : String.valueOf(System.currentTimeMillis()));
        editor.commit();
        applyHeaderType();
        return token;
    }

    public static void logout() {
        prefs().edit().clear().commit();
        applyHeaderType();
    }

    /**
     * Sets the profile header layout (BaseProfileFragment.headerType) from the account's header_type
     * answered at sign-in, 0 when it has none.
     */
    public static void applyHeaderType() {
        BaseProfileFragment.headerType = Integer.parseInt(prefs().getString("header_type", "0"));
    }

    public static Account getCurrent() {
        SharedPreferences prefs = prefs();
        return new Account(VKAccessToken.Companion.fromPreferences(prefs), prefs.getString("user_id", "0"), Hints.read(prefs.getString("hints", null)),
                prefs.getString("first_name", null), "1".equals(prefs.getString("inline_comments", null)));
    }

    public static VKAccountEditor edit() {
        return new VKAccountEditor(getCurrent());
    }

    /**
     * Saves the account's help hints (null drops them).
     */
    public static void saveHints(Hints hints) {
        prefs().edit().putString("hints", hints == null ? null : hints.toJson()).commit();
    }

    /**
     * The user's new photo (OwnerPhotoUploadJob's result) kept until the next sign-in; null when none came.
     */
    public static void savePhoto(String photo) {
        prefs().edit().putString("photo", photo).commit();
    }

    public static String getPhoto() {
        return prefs().getString("photo", null);
    }

    public static boolean isCurrentUser(int uid) {
        Account account = getCurrent();
        return account.isAuthorized() && account.getUid() == uid;
    }

    public static final class Account {
        private final VKAccessToken token;
        private final int uid;
        private final Hints hints;
        private final String name;
        private final boolean inlineComments;

        Account(VKAccessToken token, String uid, Hints hints, String name, boolean inlineComments) {
            this.inlineComments = inlineComments;
            this.token = token;
            this.uid = token == null ? 0 : Integer.parseInt(uid);
            this.hints = hints;
            this.name = name;
        }

        /**
         * The user's first name as answered at sign-in, or null.
         */
        public String getName() {
            return name;
        }

        /**
         * The help hints the account has still to show, or null when it holds none.
         */
        public Hints getHints() {
            return hints;
        }

        /**
         * The saved token, or null when signed out.
         */
        public VKAccessToken getToken() {
            return token;
        }

        /** Whether the feed shows a post's last comments under it (sign-in's inline_comments). */
        public boolean inlineCommentsEnabled() {
            return inlineComments;
        }

        public int getUid() {
            return uid;
        }

        public boolean isAuthorized() {
            return token != null && token.isValid();
        }
    }

    /**
     * The account's help hints, kept in the account's preferences as a JSON array of hints.
     */
    public static final class Hints {
        private final List<Hint> list = new ArrayList<>();

        static Hints read(String json) {
            if (json == null) {
                return null;
            }
            Hints hints = new Hints();
            try {
                JSONArray array = new JSONArray(json);
                for (int i = 0; i < array.length(); i++) {
                    hints.add(Hint.parse(array.optJSONObject(i)));
                }
            } catch (JSONException e) {
                return null;
            }
            return hints;
        }

        public Hint find(String id) {
            for (Hint hint : list) {
                if (hint.getId().equals(id)) {
                    return hint;
                }
            }
            return null;
        }

        public Hints remove(Hint hint) {
            list.remove(hint);
            return this;
        }

        public Hints add(Hint hint) {
            if (hint != null) {
                list.add(hint);
            }
            return this;
        }

        String toJson() {
            JSONArray array = new JSONArray();
            try {
                for (Hint hint : list) {
                    array.put(new JSONObject().put("id", hint.getId()).put("title", hint.getTitle()).put("text", hint.getText()));
                }
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
            return array.toString();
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
