package ru.pelraro.libverify.storage;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stand-in for the verification library's session storage (the library is outside code, not
 * rebuilt here): values in its own preferences; each change is told to the listener.
 */
public class DataStorage {
    private final SharedPreferences prefs;
    private final StorageEventListener listener;

    public DataStorage(Context context, String name, StorageEventListener listener) {
        this.prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        this.listener = listener;
    }

    public String get(String key) {
        return prefs.getString(key, null);
    }

    public void put(String key, String value) {
        prefs.edit().putString(key, value).apply();
        if (listener != null) {
            listener.onStorageEvent();
        }
    }
}
