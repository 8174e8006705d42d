/*
 * Builds story containers from an answer that lists stories by id along with their profiles and
 * groups. The constructor first indexes the profiles by uid and the groups by id. Then, for each
 * item, it parses a StoryEntry, finds its owner through owner() and wraps the pair in a container.
 * The three static helpers are shared with GetStoriesResponse, which reads the same profiles and
 * groups.
 */
package com.vk.dto.stories.model;

import android.util.SparseArray;

import com.dalsaza.lite.UserProfile;
import com.dalsaza.lite.api.models.Group;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Stories asked for by id, with their owners: the users and communities of the answer, and one
 * container per story.
 */
public class GetStoriesAndOwnersResponse {
    public final SparseArray<UserProfile> profiles;
    public final SparseArray<Group> groups;
    public final ArrayList<StoriesContainer> stories = new ArrayList<>();

    public GetStoriesAndOwnersResponse(JSONObject response) {
        profiles = profiles(response);
        groups = groups(response);
        JSONArray items = response.optJSONArray("items");
        for (int i = 0; items != null && i < items.length(); i++) {
            StoryEntry entry = StoryEntry.parse(items.optJSONObject(i));
            // An entry whose owner is in neither index is dropped, so stories can hold fewer
            // containers than there are items.
            StoryOwner owner = owner(entry.ownerId, response, profiles, groups);
            if (owner != null) {
                // Each call to owner() builds a new StoryOwner, so this flag belongs to this
                // story's container alone.
                owner.canReply = items.optJSONObject(i).optInt("can_reply") == 1;
                stories.add(new StoriesContainer(owner, entry));
            }
        }
    }

    static SparseArray<UserProfile> profiles(JSONObject response) {
        SparseArray<UserProfile> profiles = new SparseArray<>();
        JSONArray array = response.optJSONArray("profiles");
        for (int i = 0; array != null && i < array.length(); i++) {
            UserProfile profile = new UserProfile(array.optJSONObject(i));
            profiles.put(profile.uid, profile);
        }
        return profiles;
    }

    static SparseArray<Group> groups(JSONObject response) {
        SparseArray<Group> groups = new SparseArray<>();
        JSONArray array = response.optJSONArray("groups");
        for (int i = 0; array != null && i < array.length(); i++) {
            Group group = new Group(array.optJSONObject(i));
            groups.put(group.id, group);
        }
        return groups;
    }

    /**
     * A user for a positive id (female where its profile's sex is 1), a community (looked up by
     * -id) for a negative one.
     */
    static StoryOwner owner(int ownerId, JSONObject response, SparseArray<UserProfile> profiles, SparseArray<Group> groups) {
        if (ownerId < 0) {
            // Communities carry negative owner ids, so owner -5 is looked up as group 5.
            Group group = groups.get(-ownerId);
            return group != null ? new StoryOwner(group) : null;
        }
        UserProfile profile = profiles.get(ownerId);
        if (profile == null) {
            return null;
        }
        StoryOwner owner = new StoryOwner(profile);
        JSONArray array = response.optJSONArray("profiles");
        // The sex is read from the raw profile objects, matched on their id field; if several
        // objects match, the last one decides.
        for (int i = 0; i < array.length(); i++) {
            if (array.optJSONObject(i).optInt("id") == ownerId) {
                owner.isFemale = array.optJSONObject(i).optInt("sex") == 1;
            }
        }
        return owner;
    }
}
