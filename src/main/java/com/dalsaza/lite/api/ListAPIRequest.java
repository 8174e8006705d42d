package com.dalsaza.lite.api;

import com.dalsaza.lite.data.JsonParser;
import com.dalsaza.lite.data.VKList;
import com.vk.api.base.ApiRequest;

import org.json.JSONObject;

/**
 * A request that answers one page of a list ({"response": {"count": .., "items": [..]}}), each
 * item read by the parser.
 */
public class ListAPIRequest<T> extends ApiRequest<VKList<T>> {
    private JsonParser<T> parser;

    public ListAPIRequest(String method) {
        super(method);
    }

    public ListAPIRequest(String method, JsonParser<T> parser) {
        super(method);
        this.parser = parser;
    }

    public void setParser(JsonParser<T> parser) {
        this.parser = parser;
    }

    @Override
    public VKList<T> parse(JSONObject r) throws Exception {
        return new VKList<>(r.getJSONObject("response"), parser);
    }
}
