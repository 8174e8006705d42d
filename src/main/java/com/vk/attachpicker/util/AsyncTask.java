/*
 * Each task posts its result back to the main thread after the worker finishes.
 */
package com.vk.attachpicker.util;

import android.os.Handler;
import android.os.Looper;

import com.dalsaza.lite.utils.L;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs doInBackground on a worker thread, then onPostExecute on the main thread (not when the
 * background step threw).
 */
public abstract class AsyncTask<Params, Progress, Result> {

    /**
     * A single shared thread, so every task runs one at a time in the order execute was called.
     */
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    protected abstract Result doInBackground(Params... params) throws Throwable;

    protected void onPostExecute(Result result) {
    }

    @SafeVarargs
    public final AsyncTask<Params, Progress, Result> execute(final Params... params) {
        EXECUTOR.execute(() -> {
            try {
                final Result result = doInBackground(params);
                MAIN.post(() -> onPostExecute(result));
            } catch (Throwable t) {
                // A throw from doInBackground is only logged, and onPostExecute is then skipped.
                L.e(t);
            }
        });
        // Returns the task itself, so execute can be chained.
        return this;
    }
}
