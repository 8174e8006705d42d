/*
 * Builds a video.get request for one owner's album, paged by offset and count, and parses the
 * answer into a VKList of VideoFile. parse first gathers the answer's profiles and groups into one
 * owner list, then hands that same list to each video so it can take its owner's name and photo.
 * The live videos request also uses owners for its items in the same way.
 */
package com.dalsaza.lite.api.video;

import com.dalsaza.lite.UserProfile;
import com.dalsaza.lite.api.models.Group;
import com.dalsaza.lite.data.JsonParser;
import com.dalsaza.lite.data.VKList;
import com.vk.api.base.ApiRequest;
import com.vk.dto.common.VideoFile;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of an owner's videos in one album, each with its owner's name and photo. Album -2 holds
 * the videos the owner added, -1 those it uploaded.
 */
public class VideoGet extends ApiRequest<VKList<VideoFile>> {

    public VideoGet(int ownerId, int albumId, int offset, int count) {
        super("video.get");
        param("owner_id", ownerId);
        param("album_id", albumId);
        param("offset", offset);
        param("count", count);
        param("extended", 1);
    }

    /**
     * Both shortcuts only fix the album id; paging works as in the constructor.
     */
    public static VideoGet getAdded(int ownerId, int offset, int count) {
        return new VideoGet(ownerId, -2, offset, count);
    }

    public static VideoGet getUploaded(int ownerId, int offset, int count) {
        return new VideoGet(ownerId, -1, offset, count);
    }

    @Override
    public VKList<VideoFile> parse(JSONObject r) throws Exception {
        JSONObject response = r.getJSONObject("response");
        List<UserProfile> owners = owners(response);
        return new VKList<>(response, (JsonParser<VideoFile>) json -> new VideoFile(json).withOwner(owners));
    }

    /** The owners of an extended answer: its profiles, then its groups. */
    public static List<UserProfile> owners(JSONObject response) throws Exception {
        // A missing profiles or groups array is skipped, so the list may be empty; all profiles
        // come first, then the groups, each read as a Group and wrapped as a UserProfile.
        List<UserProfile> owners = new ArrayList<>();
        JSONArray profiles = response.optJSONArray("profiles");
        for (int i = 0; profiles != null && i < profiles.length(); i++) {
            owners.add(new UserProfile(profiles.getJSONObject(i)));
        }
        JSONArray groups = response.optJSONArray("groups");
        for (int i = 0; groups != null && i < groups.length(); i++) {
            owners.add(new UserProfile(new Group(groups.getJSONObject(i))));
        }
        return owners;
    }
}
