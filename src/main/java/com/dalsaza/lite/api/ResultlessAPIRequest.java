package com.dalsaza.lite.api;

import com.vk.api.base.ApiRequest;

import org.json.JSONObject;

/**
 * A request whose answer carries nothing to read: it gives true once the server answered
 * without an error.
 */
public class ResultlessAPIRequest extends ApiRequest<Boolean> {
    public ResultlessAPIRequest(String method) {
        super(method);
    }

    @Override
    public Boolean parse(JSONObject r) {
        return true;
    }
}
