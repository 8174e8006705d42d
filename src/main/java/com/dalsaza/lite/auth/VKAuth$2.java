package com.dalsaza.lite.auth;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs one sign-in off the main thread and hands its result to the callback on the main thread.
 */
class VKAuth$2 implements Runnable {
    final VKAuthState request;
    final VKAuth.AuthCallback callback;

    VKAuth$2(VKAuthState request, VKAuth.AuthCallback callback) {
        this.request = request;
        this.callback = callback;
    }

    @Override
    public void run() {
        new Handler(Looper.getMainLooper()).post(new AuthResultTask(this, VKAuth.authorizeSync(request)));
    }
}
