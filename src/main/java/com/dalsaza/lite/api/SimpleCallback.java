package com.dalsaza.lite.api;

import com.vk.api.base.ApiCallback;
import com.vk.api.base.ApiUtils;
import com.vk.api.sdk.exceptions.VKApiExecutionException;
import com.vk.core.util.AppContextHolder;

/**
 * A callback that shows the error to the user; subclasses take the result.
 */
public abstract class SimpleCallback<T> implements ApiCallback<T> {
    public SimpleCallback() {
    }

    @Override
    public void onError(VKApiExecutionException error) {
        ApiUtils.showError(AppContextHolder.context, error);
    }
}
