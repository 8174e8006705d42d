package ru.pelraro.libverify.storage;

import android.content.Context;

/**
 * Stand-in for the verification library's application-wide storage (the library is outside
 * code, not rebuilt here).
 */
public class AppStorage extends DataStorage {
    public AppStorage(Context context) {
        super(context, "libverify_app", null);
    }
}
