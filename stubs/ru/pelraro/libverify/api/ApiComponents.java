package ru.pelraro.libverify.api;

import android.os.Handler;

import java.util.concurrent.ExecutorService;

import ru.pelraro.libverify.storage.AppStorage;
import ru.pelraro.libverify.storage.DataStorage;

/**
 * Stand-in for the verification library's shared parts (the library is outside code, not rebuilt
 * here): storage, main handler and worker pool.
 */
interface ApiComponents {
    DataStorage getStorage();

    Handler getHandler();

    AppStorage getStorageStore();

    ExecutorService getExecutor();
}
