/*
 * Generic callback interface whose single method delivers a result of type R.
 */
package com.google.android.gms.common.api.internal;

public interface c$b<R> {
    void setResult(R result);
}
