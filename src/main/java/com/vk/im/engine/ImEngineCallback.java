package com.vk.im.engine;

/**
 * Told the result of a submitted command, or its error.
 */
public interface ImEngineCallback<V> {
    void onResult(V result);

    void onError(Throwable th);
}
