/*
 * Fetches stream search options with extended set to 0 and hands the response object to the
 * StreamSearchOptions constructor.
 */
package com.dalsaza.lite.api.video;

import com.vk.api.base.ApiRequest;
import com.dalsaza.lite.api.models.StreamSearchOptions;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoGetStreamSearchOption extends ApiRequest<StreamSearchOptions> {
    public VideoGetStreamSearchOption() {
        super("video.getStreamSearchOptions");
        param("extended", 0);
    }

    /**
     * A reply without a response object makes getJSONObject throw JSONException.
     */
    public StreamSearchOptions parse(JSONObject object) throws JSONException {
        return new StreamSearchOptions(object.getJSONObject("response"));
    }
}
