/*
 * Declares callbacks for session state changes (keyed by session id), request failures, server
 * errors and fetcher info, along with getters that supply the SMS listener, SMS storage and SMS
 * retriever.
 */
package ru.pelraro.libverify.api;

import ru.pelraro.libverify.requests.ApiRequest;
import ru.pelraro.libverify.requests.response.ClientApiResponseBase;
import ru.pelraro.libverify.requests.response.FetcherInfo;
import ru.pelraro.libverify.sms.SmsListener;
import ru.pelraro.libverify.sms.SmsRetriever;
import ru.pelraro.libverify.sms.SmsStorage;

public interface VerificationCallbacks {
    void onStateChanged(String sessionId, VerificationApi$VerificationStateDescriptor stateDescriptor);

    void onFailure(ApiRequest request, Throwable error);

    void onServerError(ClientApiResponseBase response);

    void onFetcherInfo(FetcherInfo fetcherInfo);

    SmsListener getSmsListener();

    SmsStorage getSmsStorage();

    SmsRetriever getSmsRetriever();
}
