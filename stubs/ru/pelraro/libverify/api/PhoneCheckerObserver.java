package ru.pelraro.libverify.api;

import ru.pelraro.libverify.requests.ApiRequest;
import ru.pelraro.libverify.requests.response.ClientApiResponseBase;

/**
 * Stand-in for the verification library's phone checker observer (the library is outside code,
 * not rebuilt here).
 */
interface PhoneCheckerObserver {
    void onSessionStarted();

    void onServerFailure(ApiRequest request, Throwable error);

    void onServerError(ClientApiResponseBase response);
}
