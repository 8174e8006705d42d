/*
 * Reads and writes small values in per-group SharedPreferences files opened from the application
 * context. Defaults sit in one static map shared by all groups under its own lock. They are
 * consulted only on reads and never written to the file, and a Builder's defaults apply only after
 * build.
 */
package com.vk.core.preference;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.vk.core.util.AppContextHolder;

import java.util.HashMap;
import java.util.Map;

/**
 * Named groups of preferences, one SharedPreferences file each. A Builder registers a key's type
 * and default; reading a key that is not stored gives its registered default ("" or 0 when none).
 */
public final class Preference {

    public enum Type {
        String,
        Number
    }

    /**
     * Keyed by group, a slash and the key, so the same key in two groups keeps two separate
     * defaults.
     */
    private static final Map<java.lang.String, Object> defaults = new HashMap<>();

    private Preference() {
    }

    public static SharedPreferences getDefaultPrefs() {
        return PreferenceManager.getDefaultSharedPreferences(AppContextHolder.context);
    }

    private static SharedPreferences prefs(java.lang.String group) {
        return AppContextHolder.context.getSharedPreferences(group, Context.MODE_PRIVATE);
    }

    private static Object defaultOf(java.lang.String group, java.lang.String key) {
        synchronized (defaults) {
            return defaults.get(group + '/' + key);
        }
    }

    public static java.lang.String getString(java.lang.String group, java.lang.String key) {
        Object def = defaultOf(group, key);
        // A registered default that is not a String, such as a Number one, is ignored here and ""
        // is used instead.
        return prefs(group).getString(key, def instanceof java.lang.String ? (java.lang.String) def : "");
    }

    public static void putString(java.lang.String group, java.lang.String key, java.lang.String value) {
        prefs(group).edit().putString(key, value).apply();
    }

    public static long getLong(java.lang.String group, java.lang.String key) {
        Object def = defaultOf(group, key);
        return prefs(group).getLong(key, def instanceof Number ? ((Number) def).longValue() : 0L);
    }

    public static void put(java.lang.String group, java.lang.String key, long value) {
        prefs(group).edit().putLong(key, value).apply();
    }

    public static void remove(java.lang.String group, java.lang.String key) {
        prefs(group).edit().remove(key).apply();
    }

    public static final class Builder {
        private final java.lang.String group;
        private final Map<java.lang.String, Object> added = new HashMap<>();

        public Builder(java.lang.String group) {
            this.group = group;
        }

        public Builder add(Type type, java.lang.String key, Object defaultValue) {
            // Number defaults are stored as Long so getLong's Number check finds them: add(Number,
            // "count", 5) stores 5L under "group/count". A value that is not a Number throws
            // ClassCastException here.
            added.put(group + '/' + key, type == Type.Number ? (Object) ((Number) defaultValue).longValue() : defaultValue);
            return this;
        }

        public void build() {
            synchronized (defaults) {
                // Merged under the shared lock, and a key already registered takes the newer
                // default.
                defaults.putAll(added);
            }
        }
    }
}
