package com.google.android.gms.tasks;

/**
 * Stand-in for Play services' task success callback (Play services is a host, not rebuilt here): called with
 * a task's result.
 */
public interface OnSuccessListener<TResult> {
    void onSuccess(TResult result);
}
