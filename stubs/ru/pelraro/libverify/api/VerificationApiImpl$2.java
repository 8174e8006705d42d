package ru.pelraro.libverify.api;

import ru.pelraro.libverify.requests.ApiRequest;
import ru.pelraro.libverify.requests.response.ClientApiResponseBase;
import ru.pelraro.libverify.requests.response.FetcherInfo;
import ru.pelraro.libverify.sms.SmsListener;
import ru.pelraro.libverify.sms.SmsRetriever;
import ru.pelraro.libverify.sms.SmsStorage;
import ru.pelraro.libverify.utils.Logger;

/**
 * Stand-in for the verification library's session callbacks (the library is outside code, not
 * rebuilt here): states into the session storage, failures to the API, SMS parts of its own.
 */
final class VerificationApiImpl$2 implements VerificationCallbacks {
    final VerificationApiImpl api;
    private final SmsStorage sms = new SmsStorage();

    VerificationApiImpl$2(VerificationApiImpl api) {
        this.api = api;
    }

    @Override
    public void onStateChanged(String sessionId, VerificationApi$VerificationStateDescriptor stateDescriptor) {
        VerificationApiImpl.getDataStorage(api).put("state", stateDescriptor.state);
    }

    @Override
    public void onFailure(ApiRequest request, Throwable error) {
        VerificationApiImpl.handleServerFailure(api, request, error);
    }

    @Override
    public void onServerError(ClientApiResponseBase response) {
        VerificationApiImpl.getEventNotifier(api).notifyServerError(response);
    }

    @Override
    public void onFetcherInfo(FetcherInfo fetcherInfo) {
        Logger.debug("VerificationApi", "fetcher enabled %s", fetcherInfo.enabled);
    }

    @Override
    public SmsListener getSmsListener() {
        return sms;
    }

    @Override
    public SmsStorage getSmsStorage() {
        return sms;
    }

    @Override
    public SmsRetriever getSmsRetriever() {
        return new SmsRetriever(new SmsRetrieverListener(this));
    }
}
