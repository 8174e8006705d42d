package ru.pelraro.libverify.requests;

import org.json.JSONObject;

import okhttp3.HttpUrl;

import ru.pelraro.libverify.requests.response.PhoneInfoResponse;

/**
 * Stand-in for the verification library's phone info request (the library is outside code, not
 * rebuilt here): what the server knows of a number.
 */
public class PhoneInfoRequest extends ApiRequest<PhoneInfoResponse> {
    private final String phone;

    public PhoneInfoRequest(String phone) {
        this.phone = phone;
    }

    @Override
    public String getApiName() {
        return "verify.phoneInfo";
    }

    @Override
    protected void addParams(HttpUrl.Builder url) {
        url.addQueryParameter("phone", phone);
    }

    @Override
    protected PhoneInfoResponse parse(JSONObject json) {
        return new PhoneInfoResponse(this, json.optString("status"), json.optString("e164"));
    }
}
