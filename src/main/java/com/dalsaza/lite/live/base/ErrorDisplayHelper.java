package com.dalsaza.lite.live.base;

import com.vk.api.sdk.exceptions.VKApiExecutionException;
import com.vk.core.util.ToastUtils;

/**
 * Shows a failed live request to the user: the server's message for an API error, else the
 * generic failure text.
 */
public final class ErrorDisplayHelper {
    private ErrorDisplayHelper() {
    }

    public static void showError(Throwable error) {
        if (error instanceof VKApiExecutionException && error.getMessage() != null) {
            ToastUtils.show(error.getMessage());
        } else {
            ToastUtils.show(com.dalsaza.lite.R.string.live_action_failed);
        }
    }
}
