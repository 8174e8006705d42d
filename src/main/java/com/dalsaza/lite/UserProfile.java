package com.dalsaza.lite;

import android.os.Bundle;

import com.vk.core.serialize.Serializer;
import com.dalsaza.lite.api.models.Group;
import com.dalsaza.lite.data.JsonParser;

import org.json.JSONObject;

/**
 * A user's page as lists show it: id, names, photo and the relation to the current user. A
 * community shown in a user list becomes a profile with a negative id.
 */
public class UserProfile extends Serializer.StreamParcelableAdapter {
    public static final Serializer.Creator<UserProfile> CREATOR = new Serializer.Creator<UserProfile>() {
        @Override
        public UserProfile createFromSerializer(Serializer s) {
            return new UserProfile(s);
        }

        @Override
        public UserProfile[] newArray(int size) {
            return new UserProfile[size];
        }
    };

    /** Reads user objects of list answers. */
    public static final JsonParser<UserProfile> PARSER = UserProfile::new;

    public int uid;
    public String firstName;
    public String lastName;
    public String fullName;
    public String photo;
    public String subtitle;
    /** 0 none, 1 request sent, 2 request received, 3 friends; -1 unknown. */
    public int friendStatus = -1;
    public boolean isFriend;
    /** sex 1. */
    public boolean female;
    public boolean followOnly;
    public boolean notificationsEnabled;
    public String trackCode;
    public Bundle extras = new Bundle();
    /** 0 closed profile, 1 open, 3 open but takes no messages (is_closed, can_write_private_message). */
    public int privacy = 1;

    public UserProfile() {
    }

    public int getId() {
        return uid;
    }

    public String getPhotoUrl() {
        return photo;
    }

    /** Reads a user object: id, first_name, last_name, photo_100 (or photo_50), friend_status... */
    public UserProfile(JSONObject json) {
        uid = json.optInt("id");
        firstName = json.optString("first_name");
        lastName = json.optString("last_name");
        fullName = (firstName + " " + lastName).trim();
        photo = json.optString("photo_100", json.optString("photo_50"));
        friendStatus = json.optInt("friend_status", -1);
        isFriend = json.optInt("is_friend") == 1 || friendStatus == 3;
        female = json.optInt("sex") == 1;
        followOnly = json.optInt("can_send_friend_request", 1) == 0;
        notificationsEnabled = json.optInt("is_subscribed") == 1;
        trackCode = json.optString("track_code", null);
        privacy = json.optInt("is_closed") == 1 ? 0 : json.optInt("can_write_private_message", 1) == 0 ? 3 : 1;
    }

    /** The community as an entry of a user list: its id negated. */
    public UserProfile(Group group) {
        uid = -group.id;
        fullName = group.name;
        firstName = group.name;
        lastName = "";
        photo = group.photo;
    }

    private UserProfile(Serializer s) {
        uid = s.readInt();
        firstName = s.readString();
        lastName = s.readString();
        fullName = s.readString();
        photo = s.readString();
        subtitle = s.readString();
        friendStatus = s.readInt();
        isFriend = s.readBoolean();
        followOnly = s.readBoolean();
        notificationsEnabled = s.readBoolean();
        trackCode = s.readString();
        female = s.readBoolean();
        privacy = s.readInt();
    }

    /** A friendship both sides confirmed. */
    public boolean isConfirmed() {
        return friendStatus == 3;
    }

    @Override
    public void serializeTo(Serializer s) {
        s.writeInt(uid);
        s.writeString(firstName);
        s.writeString(lastName);
        s.writeString(fullName);
        s.writeString(photo);
        s.writeString(subtitle);
        s.writeInt(friendStatus);
        s.writeBoolean(isFriend);
        s.writeBoolean(followOnly);
        s.writeBoolean(notificationsEnabled);
        s.writeString(trackCode);
        s.writeBoolean(female);
        s.writeInt(privacy);
    }

    /** The "deactivated" state of a user or group ("deleted", "banned"), or null for an active one. */
    public static String parseProfileState(JSONObject o) {
        return o.has("deactivated") ? o.optString("deactivated") : null;
    }
}
