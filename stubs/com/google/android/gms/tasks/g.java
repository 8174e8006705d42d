package com.google.android.gms.tasks;

/**
 * Stand-in for Play services' task completion source (Play services is a host, not rebuilt here): completes
 * once, with a result or an exception.
 */
public class g<TResult> {
    private boolean complete;
    private TResult result;
    private Exception exception;

    /** Completes with a result; a second completion is an error. */
    public synchronized void a(TResult value) {
        if (complete) {
            throw new IllegalStateException("Task is already complete");
        }
        complete = true;
        result = value;
    }

    /** Completes with an exception; a second completion is an error. */
    public void a(Exception error) {
        if (!b(error)) {
            throw new IllegalStateException("Task is already complete");
        }
    }

    /** Completes with an exception unless already complete; returns whether it did. */
    public synchronized boolean b(Exception error) {
        if (complete) {
            return false;
        }
        complete = true;
        exception = error;
        return true;
    }
}
