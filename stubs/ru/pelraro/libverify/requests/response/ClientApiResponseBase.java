package ru.pelraro.libverify.requests.response;

import ru.pelraro.libverify.requests.ApiRequest;

/**
 * Stand-in for the verification library's server answer (the library is outside code, not
 * rebuilt here): its request and status, "OK" when it went well.
 */
public class ClientApiResponseBase {
    private final ApiRequest<?> owner;
    public final String status;

    public ClientApiResponseBase(ApiRequest<?> owner, String status) {
        this.owner = owner;
        this.status = status;
    }

    public ApiRequest<?> getOwner() {
        return owner;
    }

    public boolean isOk() {
        return "OK".equals(status);
    }
}
