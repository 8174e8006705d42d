package com.vk.dto.live;

import com.dalsaza.lite.UserProfile;
import com.dalsaza.lite.api.models.Group;

import org.json.JSONObject;

/**
 * One event of a live video's chat. Type 2 is a comment; 1, 8, 10, 11 and 13 are announcements
 * (a gift, a like, a join...), shown as plain text.
 */
public class LiveEventModel {
    public static final int TYPE_COMMENT = 2;
    public static final int TYPE_GIFT = 1;

    public int type;
    public int eventId;
    public int authorId;
    public int ownerId;
    public int videoId;
    public long time;
    public String title;
    public String text;
    public boolean highlighted;
    public UserProfile profile;
    public Group group;

    public LiveEventModel() {
    }

    /**
     * A comment written on this device, before the server gave it an id (eventId 0 until then).
     * It is signed by the group when one is given, else by the profile.
     */
    public LiveEventModel(String text, int eventId, UserProfile profile, Group group, int ownerId, int videoId, long time) {
        this.type = TYPE_COMMENT;
        this.text = text;
        this.eventId = eventId;
        this.profile = profile;
        this.group = group;
        this.ownerId = ownerId;
        this.videoId = videoId;
        this.time = time;
        if (group != null) {
            this.authorId = -group.id;
            this.title = group.name;
        } else if (profile != null) {
            this.authorId = profile.uid;
            this.title = profile.fullName;
        }
    }

    /** A comment of the video as the server lists it ({id, from_id, text, date}), with its author. */
    public static LiveEventModel fromComment(JSONObject comment, UserProfile author, Group group, int ownerId, int videoId) {
        LiveEventModel event = new LiveEventModel(comment.optString("text"), comment.optInt("id"), author, group, ownerId, videoId, comment.optLong("date") * 1000);
        event.authorId = comment.optInt("from_id");
        return event;
    }
}
