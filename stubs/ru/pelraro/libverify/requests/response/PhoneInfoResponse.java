package ru.pelraro.libverify.requests.response;

import ru.pelraro.libverify.requests.ApiRequest;

/**
 * Stand-in for the verification library's phone info answer (the library is outside code, not
 * rebuilt here): the number in E.164.
 */
public class PhoneInfoResponse extends ClientApiResponseBase {
    public final String e164;

    public PhoneInfoResponse(ApiRequest<?> owner, String status, String e164) {
        super(owner, status);
        this.e164 = e164;
    }
}
