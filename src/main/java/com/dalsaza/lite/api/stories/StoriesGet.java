/*
 * Sends a stories method and reads the answer's response object as a GetStoriesResponse.
 */
package com.dalsaza.lite.api.stories;

import com.vk.api.base.ApiRequest;
import com.vk.dto.stories.model.GetStoriesResponse;

import org.json.JSONObject;

/**
 * The stories feed of the current user (stories.get), with the owners.
 */
public class StoriesGet extends ApiRequest<GetStoriesResponse> {

    public StoriesGet() {
        this("stories.get");
        param("extended", 1);
    }

    /**
     * Lets a subclass such as StoriesBanOwner send another method but keep this parse; it adds no
     * extended flag, so the subclass must.
     */
    StoriesGet(String method) {
        super(method);
    }

    @Override
    public GetStoriesResponse parse(JSONObject r) throws Exception {
        return new GetStoriesResponse(r.getJSONObject("response"));
    }
}
