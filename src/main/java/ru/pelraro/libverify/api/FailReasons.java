/*
 * Hands out three fail reasons (general, no-network and network error), each filling its
 * description from a string resource the first time its getter runs. setAppContext must come
 * before the first getter call. Otherwise the description is set to null, and because the cached
 * field is then non-null, it is never filled in later.
 */
package ru.pelraro.libverify.api;

import android.content.Context;

import ru.pelraro.libverify.R;

// Shared fail reasons, filled with a localized description on first use.
final class FailReasons {

    private static Context appContext;
    private static VerificationApi$FailReason generalError;

    static VerificationApi$FailReason getGeneralError() {
        if (generalError == null) {
            generalError = VerificationApi$FailReason.GENERAL_ERROR;
            // The text is written onto the object held by
            // VerificationApi$FailReason.GENERAL_ERROR, so any code reading that constant sees
            // this description too.
            generalError.description = appContext != null ? appContext.getString(R.string.general_error_description) : null;
        }

        return generalError;
    }

    public static void setAppContext(Context appContext) {
        FailReasons.appContext = appContext;
    }

    private static VerificationApi$FailReason noNetworkError;

    static VerificationApi$FailReason getNoNetworkError() {
        if (noNetworkError == null) {
            noNetworkError = VerificationApi$FailReason.NO_NETWORK;
            // Uses the same network_error_description resource as getNetworkError, so both reasons
            // carry identical text.
            noNetworkError.description = appContext != null ? appContext.getString(R.string.network_error_description) : null;
        }
        return noNetworkError;
    }

    private static VerificationApi$FailReason networkError;

    static VerificationApi$FailReason getNetworkError() {
        if (networkError == null) {
            networkError = VerificationApi$FailReason.NETWORK_ERROR;
            networkError.description = appContext != null ? appContext.getString(R.string.network_error_description) : null;
        }

        return networkError;
    }
}
