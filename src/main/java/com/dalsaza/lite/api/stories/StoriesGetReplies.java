/*
 * Asks stories.getReplies for one story, addressed by its owner and id, and parses the answer into
 * a GetRepliesFullResponse.
 */
package com.dalsaza.lite.api.stories;

import com.vk.api.base.ApiRequest;
import com.vk.dto.stories.model.GetRepliesFullResponse;
import com.vk.dto.stories.model.StoryEntry;

import org.json.JSONObject;

/** The replies to a story, with their owners (stories.getReplies). */
public class StoriesGetReplies extends ApiRequest<GetRepliesFullResponse> {

    public StoriesGetReplies(StoryEntry story) {
        super("stories.getReplies");
        // Both values are read from the story when the request is built.
        param("owner_id", story.ownerId);
        param("story_id", story.id);
        param("extended", 1);
    }

    @Override
    public GetRepliesFullResponse parse(JSONObject r) throws Exception {
        return new GetRepliesFullResponse(r.getJSONObject("response"));
    }
}
