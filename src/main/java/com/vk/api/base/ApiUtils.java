package com.vk.api.base;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.dalsaza.lite.R;
import com.vk.api.sdk.exceptions.VKApiExecutionException;

/**
 * Shows API errors to the user.
 */
public final class ApiUtils {
    private ApiUtils() {
    }

    /**
     * The server's message for an error answer; a fixed text when no answer came or it had none.
     */
    public static String getLocalizedError(Context context, VKApiExecutionException error) {
        if (error.o() == VKApiExecutionException.NO_ANSWER) {
            return context.getString(R.string.api_error_no_answer);
        }
        String message = error.getMessage();
        return TextUtils.isEmpty(message) ? context.getString(R.string.api_error_unknown) : message;
    }

    public static void showError(Context context, VKApiExecutionException error) {
        Toast.makeText(context, getLocalizedError(context, error), Toast.LENGTH_SHORT).show();
    }
}
