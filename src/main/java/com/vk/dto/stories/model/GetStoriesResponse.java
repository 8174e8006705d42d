package com.vk.dto.stories.model;

import android.util.SparseArray;

import com.dalsaza.lite.UserProfile;
import com.dalsaza.lite.api.models.Group;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The stories feed: one container per owner, each with that owner's stories.
 */
public class GetStoriesResponse {
    public final ArrayList<StoriesContainer> storiesResponse = new ArrayList<>();

    /**
     * Reads {items: [{owner_id, stories: [...]}], profiles, groups}; an owner missing from the
     * profiles and groups drops its container. The owner takes replies where a story says so
     * (can_reply).
     */
    public GetStoriesResponse(JSONObject response) {
        SparseArray<UserProfile> profiles = GetStoriesAndOwnersResponse.profiles(response);
        SparseArray<Group> groups = GetStoriesAndOwnersResponse.groups(response);
        JSONArray items = response.optJSONArray("items");
        for (int i = 0; items != null && i < items.length(); i++) {
            JSONObject item = items.optJSONObject(i);
            StoryOwner owner = GetStoriesAndOwnersResponse.owner(item.optInt("owner_id"), response, profiles, groups);
            if (owner == null) {
                continue;
            }
            StoriesContainer container = new StoriesContainer(owner);
            JSONArray stories = item.optJSONArray("stories");
            for (int j = 0; stories != null && j < stories.length(); j++) {
                container.storyEntries.add(StoryEntry.parse(stories.optJSONObject(j)));
                owner.canReply |= stories.optJSONObject(j).optInt("can_reply") == 1;
            }
            storiesResponse.add(container);
        }
    }
}
