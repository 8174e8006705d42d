package ru.pelraro.libverify.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Consumer;

import ru.pelraro.libverify.events.EventListener;
import ru.pelraro.libverify.ipc.FetcherStarter$Result;
import ru.pelraro.libverify.requests.ApiRequest;
import ru.pelraro.libverify.storage.AppStorage;
import ru.pelraro.libverify.storage.DataStorage;
import ru.pelraro.libverify.utils.LogReceiver;
import ru.pelraro.libverify.utils.Logger;

/**
 * Stand-in for the verification library's API (the library is outside code, not rebuilt here):
 * phone checks and SMS retriever starts on its worker pool, events to its listeners there, results
 * on the main thread. No code fetcher app is on the device, so the fetcher start reports so.
 */
public final class VerificationApiImpl {
    final Handler handler = new Handler(Looper.getMainLooper());
    private final EventNotifier notifier = new EventNotifier();
    private final ExecutorService executor;
    private final DataStorage storage;
    private final AppStorage appStorage;
    private final PhoneChecker phoneChecker;
    private final VerificationApiImpl$2 callbacks;
    private final Thread.UncaughtExceptionHandler uncaught = (thread, error) -> Logger.errorWithCause("VerificationApi", error, "%s failed", thread.getName());
    volatile Throwable lastFailure;

    public VerificationApiImpl(Context context, LogReceiver log) {
        Logger.setReceiver(log);
        FailReasons.setAppContext(context.getApplicationContext());
        executor = Executors.newCachedThreadPool(new BackgroundThreadFactory(this));
        storage = new DataStorage(context, "libverify_session", new StorageTaskListener(this, (byte) 0));
        appStorage = new AppStorage(context);
        phoneChecker = new PhoneChecker(new ServiceProvider(this, (byte) 0), new PhoneCheckerListener(this));
        callbacks = new VerificationApiImpl$2(this);
        new FetcherStartCallback(this, false).onFetcherResult(FetcherStarter$Result.NO_FETCHER);
    }

    public void addListener(EventListener listener) {
        notifier.listeners.add(listener);
    }

    public void checkPhone(String phone, Consumer<VerificationApi$PhoneCheckResult> listener) {
        executor.execute(() -> phoneChecker.checkPhone(phone, result -> handler.post(() -> listener.accept(result))));
    }

    public void startSmsRetriever() {
        executor.execute(() -> callbacks.getSmsRetriever().start());
    }

    static Thread.UncaughtExceptionHandler getUncaughtExceptionHandler(VerificationApiImpl api) {
        return api.uncaught;
    }

    static EventNotifier getEventNotifier(VerificationApiImpl api) {
        return api.notifier;
    }

    static void handleServerFailure(VerificationApiImpl api, ApiRequest request, Throwable error) {
        api.lastFailure = error;
    }

    static DataStorage getDataStorage(VerificationApiImpl api) {
        return api.storage;
    }

    static AppStorage getAppStorage(VerificationApiImpl api) {
        return api.appStorage;
    }

    static ExecutorService getBackgroundExecutor(VerificationApiImpl api) {
        return api.executor;
    }
}
