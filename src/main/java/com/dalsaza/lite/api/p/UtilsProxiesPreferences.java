/*
 * Builds a utils.getProxiesPreferences request that carries a user id and a log map, and parses
 * the reply into a ProxyNotice. The numeric type is always read, and it decides whether the notice
 * text fields are read as well.
 */
package com.dalsaza.lite.api.p;

import com.vk.api.base.ApiRequest;

import java.util.Map;

import org.json.JSONObject;

public class UtilsProxiesPreferences extends ApiRequest<UtilsProxiesPreferences.ProxyNotice> {

    public static class ProxyNotice {
        public String button;
        public String message;
        public String title;
        public int type;
        public String url;
    }

    public UtilsProxiesPreferences(String mask, Map<String, String> json) {
        super("utils.getProxiesPreferences");
        param("user_id", mask);
        // The whole map is sent as one JSON text parameter, for example {"k":"v"}, rather than as
        // one parameter per entry.
        param("log_info", new JSONObject(json).toString());
    }

    @Override
    public ProxyNotice parse(JSONObject object) throws Exception {
        JSONObject response = object.getJSONObject("response");
        ProxyNotice result = new ProxyNotice();
        result.type = response.getInt("type");
        // Only types 3 and 4 carry a notice to show
        if (result.type == 3 || result.type == 4) {
            // Keys are read in order, and the first missing key ends the reads; if button is
            // absent, title and message stay set while button and url stay null.
            try {
                result.title = response.getString("title");
                result.message = response.getString("message");
                result.button = response.getString("button");
                result.url = response.getString("url");
            } catch (Exception e) {
            }
        }
        return result;
    }
}
