package com.dalsaza.lite.api.models;

import com.vk.core.serialize.Serializer;
import com.dalsaza.lite.data.JsonParser;

import org.json.JSONObject;

/**
 * A community (group, public page or event) and the current user's place in it.
 */
public class Group extends Serializer.StreamParcelableAdapter {
    public static final Serializer.Creator<Group> CREATOR = new Serializer.Creator<Group>() {
        @Override
        public Group createFromSerializer(Serializer s) {
            return new Group(s);
        }

        @Override
        public Group[] newArray(int size) {
            return new Group[size];
        }
    };

    /** Reads community objects of list answers. */
    public static final JsonParser<Group> PARSER = Group::new;

    public int id;
    public String name;
    public String photo;
    /** The status line; not serialized. */
    public String status;
    /** 0 group, 1 event, 2 public page. */
    public int type;
    /** Event start, unix time. */
    public int startTime;
    /** 0 not a member, 1 member, 2 not sure, 3 declined, 4 request sent, 5 invited. */
    public int memberStatus;
    public boolean isAdmin;
    /** The user's role in the community: 1 moderator, 2 editor, 3 administrator; 0 none. */
    public int adminLevel;
    public boolean canPostStories;
    public boolean notificationsEnabled;
    public String deactivated;
    /** The cover's sizes (null: no cover) and the verified mark; not serialized. */
    public com.vk.dto.common.Image cover;
    public boolean verified;
    /** The live covers (the live_covers array, stories shown in turn over the cover); not serialized. */
    public final java.util.ArrayList<com.vk.dto.stories.model.StoryEntry> liveCovers = new java.util.ArrayList<>();

    public Group() {
    }

    public boolean isMember() {
        return memberStatus == 1;
    }

    /** Reads a community object: id, name, photo_100, type, start_date, member_status... */
    public Group(JSONObject json) {
        id = json.optInt("id");
        name = json.optString("name");
        photo = json.optString("photo_100", json.optString("photo_50"));
        status = json.optString("status");
        String typeName = json.optString("type");
        type = "event".equals(typeName) ? 1 : "page".equals(typeName) ? 2 : 0;
        startTime = json.optInt("start_date");
        memberStatus = json.optInt("member_status", json.optInt("is_member"));
        isAdmin = json.optInt("is_admin") == 1;
        adminLevel = json.optInt("admin_level");
        canPostStories = json.optInt("can_post_story") == 1;
        notificationsEnabled = json.optInt("is_subscribed") == 1;
        deactivated = json.optString("deactivated", null);
        JSONObject coverJson = json.optJSONObject("cover");
        cover = coverJson != null && coverJson.optInt("enabled") == 1 ? new com.vk.dto.common.Image(coverJson.optJSONArray("images")) : null;
        verified = json.optInt("verified") == 1;
        org.json.JSONArray live = coverJson != null ? coverJson.optJSONArray("live_covers") : null;
        for (int i = 0; live != null && i < live.length(); i++) {
            liveCovers.add(com.vk.dto.stories.model.StoryEntry.parse(live.optJSONObject(i)));
        }
    }

    private Group(Serializer s) {
        id = s.readInt();
        name = s.readString();
        photo = s.readString();
        type = s.readInt();
        startTime = s.readInt();
        memberStatus = s.readInt();
        isAdmin = s.readBoolean();
        adminLevel = s.readInt();
        canPostStories = s.readBoolean();
        notificationsEnabled = s.readBoolean();
        deactivated = s.readString();
    }

    /** A deleted or banned community. */
    public boolean isDisabled() {
        return deactivated != null;
    }

    @Override
    public void serializeTo(Serializer s) {
        s.writeInt(id);
        s.writeString(name);
        s.writeString(photo);
        s.writeInt(type);
        s.writeInt(startTime);
        s.writeInt(memberStatus);
        s.writeBoolean(isAdmin);
        s.writeInt(adminLevel);
        s.writeBoolean(canPostStories);
        s.writeBoolean(notificationsEnabled);
        s.writeString(deactivated);
    }
}
