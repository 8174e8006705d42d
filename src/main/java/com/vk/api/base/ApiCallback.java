package com.vk.api.base;

import com.vk.api.sdk.exceptions.VKApiExecutionException;

/**
 * Gets the result of a request started with exec(), on the main thread.
 */
public interface ApiCallback<T> {
    void onSuccess(T result);

    void onError(VKApiExecutionException error);
}
