/*
 * Keeps per-video write-bar state in two in-memory maps, keyed by an id string the callers build,
 * and wraps the video comment requests. getComments sends video.getComments asking for
 * oldest-first, extended results. parse first indexes the returned profiles by uid and the groups
 * by negated id. Then each comment's from_id is looked up in both maps and passed, with the
 * video's ids, to LiveEventModel.fromComment. A positive from_id finds a user and a negative one a
 * community.
 */
package com.dalsaza.lite.live.controllers;

import com.dalsaza.lite.UserProfile;
import com.dalsaza.lite.api.models.Group;
import com.dalsaza.lite.api.video.VideoDeleteComment;
import com.vk.api.base.ApiRequest;
import com.vk.dto.live.LiveEventModel;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;

/**
 * The chat of live videos: the comments the server holds, and what the write bar keeps per video
 * (its pinned text and whether super messages are on), by "ownerId_videoId".
 */
public final class LiveChatController {
    private static final LiveChatController INSTANCE = new LiveChatController();
    /**
     * Both maps are plain HashMaps inside one shared instance, so every caller of getInstance
     * reads and writes the same per-video state.
     */
    private final Map<String, String> texts = new HashMap<>();
    private final Map<String, Boolean> superMessages = new HashMap<>();

    public static LiveChatController getInstance() {
        return INSTANCE;
    }

    public void setText(String id, String text) {
        texts.put(id, text);
    }

    public String getText(String id) {
        return texts.get(id);
    }

    public boolean isSuperMessage(String id) {
        // Boolean.TRUE.equals turns an id never set, which gives null, into false instead of
        // failing on unboxing.
        return Boolean.TRUE.equals(superMessages.get(id));
    }

    public void setSuperMessage(String id, boolean enabled) {
        superMessages.put(id, enabled);
    }

    /** The video's comments, oldest first, as chat events with their authors. */
    public Observable<List<LiveEventModel>> getComments(int ownerId, int videoId) {
        return new CommentsRequest(ownerId, videoId).toUiObservable();
    }

    public Observable<Boolean> deleteComment(int ownerId, int commentId) {
        return new VideoDeleteComment(ownerId, commentId).toUiObservable();
    }

    private static class CommentsRequest extends ApiRequest<List<LiveEventModel>> {
        private final int ownerId;
        private final int videoId;

        CommentsRequest(int ownerId, int videoId) {
            super("video.getComments");
            this.ownerId = ownerId;
            this.videoId = videoId;
            param("owner_id", ownerId);
            param("video_id", videoId);
            // sort=asc gives the oldest-first order. extended=1 asks for the profiles and groups
            // arrays that parse reads.
            param("sort", "asc");
            param("extended", 1);
        }

        @Override
        public List<LiveEventModel> parse(JSONObject r) throws Exception {
            JSONObject response = r.getJSONObject("response");
            Map<Integer, UserProfile> profiles = new HashMap<>();
            JSONArray users = response.optJSONArray("profiles");
            // A missing profiles array counts as no users, because the null check sits in the loop
            // condition; the same holds for groups below.
            for (int i = 0; users != null && i < users.length(); i++) {
                UserProfile profile = new UserProfile(users.getJSONObject(i));
                profiles.put(profile.uid, profile);
            }
            Map<Integer, Group> groups = new HashMap<>();
            JSONArray communities = response.optJSONArray("groups");
            for (int i = 0; communities != null && i < communities.length(); i++) {
                Group group = new Group(communities.getJSONObject(i));
                // Keyed by -group.id to match the negative from_id of a community's comment, so
                // group 42 is stored under -42.
                groups.put(-group.id, group);
            }
            List<LiveEventModel> events = new ArrayList<>();
            // Unlike profiles and groups, items is required: getJSONArray throws when it is
            // absent, and the whole request then fails.
            JSONArray items = response.getJSONArray("items");
            for (int i = 0; i < items.length(); i++) {
                JSONObject comment = items.getJSONObject(i);
                // optInt gives 0 when from_id is missing, and 0 matches no stored key, so both
                // authors passed on are null.
                int from = comment.optInt("from_id");
                events.add(LiveEventModel.fromComment(comment, profiles.get(from), groups.get(from), ownerId, videoId));
            }
            return events;
        }
    }
}
