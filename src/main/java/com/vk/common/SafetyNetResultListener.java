/*
 * Puts a successful SafetyNet response into the shared AtomicReference, then notifies every waiter
 * on the shared lock.
 */
package com.vk.common;

import com.google.android.gms.safetynet.c;
import com.google.android.gms.tasks.OnSuccessListener;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Stores the SafetyNet response and wakes the threads waiting on the lock.
 */
final class SafetyNetResultListener<TResult> implements OnSuccessListener<c.a> {
    final AtomicReference result;
    final Object lock;

    SafetyNetResultListener(AtomicReference reference, Object lock) {
        this.result = reference;
        this.lock = lock;
    }

    @Override
    public final void onSuccess(c.a response) {
        // Setting before notifying means a waiter woken on the lock finds the response already
        // stored; notifyAll must run while holding the lock's monitor.
        this.result.set(response);
        synchronized (this.lock) {
            this.lock.notifyAll();
        }
    }
}
