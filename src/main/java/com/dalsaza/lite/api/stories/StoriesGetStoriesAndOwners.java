/*
 * Merges three lists of story ids into one comma-separated stories parameter for stories.getById
 * and parses the answer as a GetStoriesAndOwnersResponse.
 */
package com.dalsaza.lite.api.stories;

import android.text.TextUtils;

import com.vk.api.base.ApiRequest;
import com.vk.dto.stories.model.GetStoriesAndOwnersResponse;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Stories by their full ids ("ownerId_storyId"), with their owners (stories.getById).
 */
public class StoriesGetStoriesAndOwners extends ApiRequest<GetStoriesAndOwnersResponse> {

    public StoriesGetStoriesAndOwners(List<String> friends, List<String> groups, List<String> clubs) {
        super("stories.getById");
        // Copying friends leaves the caller's list untouched; the order is friends, groups, clubs,
        // so ["1_10"], ["-2_20"] and [] give "1_10,-2_20", and duplicates are kept.
        List<String> ids = new ArrayList<>(friends);
        ids.addAll(groups);
        ids.addAll(clubs);
        param("stories", TextUtils.join(",", ids));
        param("extended", 1);
    }

    @Override
    public GetStoriesAndOwnersResponse parse(JSONObject r) throws Exception {
        return new GetStoriesAndOwnersResponse(r.getJSONObject("response"));
    }
}
