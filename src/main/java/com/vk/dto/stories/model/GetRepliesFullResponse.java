package com.vk.dto.stories.model;

import org.json.JSONObject;

/** The replies to one story (stories.getReplies): one container per replying owner, with its reply stories. */
public class GetRepliesFullResponse extends GetStoriesResponse {

    public GetRepliesFullResponse(JSONObject response) {
        super(response);
    }
}
