/*
 * Base class for queued UI tasks. The package-private prepare, runTask, deliverResult and finish
 * methods call the subclass hooks, and subclasses report outcomes through notifyResult or
 * notifyError. The listener is set and notified under one lock, so a notification never overlaps a
 * listener change; with no listener set, both notifications do nothing. Before an error reaches
 * the listener, the cause from setCause is attached to it. handleError sends only errors that
 * ExceptionExt.shouldReport accepts to the tracker, but it logs every error.
 */
package com.vk.im.ui.utils.ui_queue_task;

import android.util.Log;

import com.vk.analytics.eventtracking.VkTracker;
import com.vk.core.util.ExceptionExt;
import com.vk.core.util.ExceptionUtils;
import com.vk.im.engine.internal.causation.CauseProducer;
import com.vk.im.engine.internal.causation.CauseProducerFactory;
import com.vk.im.engine.internal.causation.WithCause;

public abstract class UiQueueTask<T> implements WithCause {
    private static final String TAG = "c";
    private CauseProducer causeProducer;
    private final Object lock = new Object();
    private volatile UiQueueTaskListener listener;

    protected abstract void execute();

    void setListener(UiQueueTaskListener listener) {
        synchronized (this.lock) {
            this.listener = listener;
        }
    }

    public void setCause(Object cause) {
        this.causeProducer = CauseProducerFactory.create(cause);
    }

    protected void logError(Throwable t) {
        Log.e(TAG, t.getMessage(), t);
    }

    public CauseProducer getCause() {
        return this.causeProducer;
    }

    protected void onPrepare() {
    }

    protected void onResult(T t) {
    }

    protected void onFinish() {
    }

    protected final void notifyError(Throwable t) {
        synchronized (this.lock) {
            if (this.listener != null) {
                // setCause must be called before this point, because causeProducer stays null
                // until then.
                ExceptionUtils.addCause(t, this.causeProducer.produce());
                this.listener.onError(this, t);
            }
        }
    }

    protected final void notifyResult(T result) {
        synchronized (this.lock) {
            if (this.listener != null) {
                this.listener.onSuccess(this, result);
            }
        }
    }

    final void handleError(Throwable t) {
        if (ExceptionExt.shouldReport(t)) {
            VkTracker.INSTANCE.logException(t);
        }
        logError(t);
    }

    final void deliverResult(Object result) {
        // The cast is unchecked, so the caller must pass a value of the task's type T.
        onResult((T) result);
    }

    final void finish() {
        onFinish();
    }

    final void runTask() {
        execute();
    }

    final void prepare() {
        onPrepare();
    }

    public boolean canRetry() {
        return false;
    }

    @Override
    public String toString() {
        return "LightTask{}";
    }
}
