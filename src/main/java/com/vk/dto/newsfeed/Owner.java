package com.vk.dto.newsfeed;

import com.vk.core.serialize.Serializer;
import com.vk.dto.common.VerifyInfo;

import org.json.JSONObject;

/**
 * The author of feed content: a user (positive id) or a community (negative id), with its name
 * and avatar.
 */
public class Owner extends Serializer.StreamParcelableAdapter {
    public static final Serializer.Creator<Owner> CREATOR = new Serializer.Creator<Owner>() {
        @Override
        public Owner createFromSerializer(Serializer s) {
            Owner owner = new Owner(s.readInt(), s.readString(), s.readString());
            owner.verifyInfo = s.readStreamParcelable(VerifyInfo.class.getClassLoader());
            return owner;
        }

        @Override
        public Owner[] newArray(int size) {
            return new Owner[size];
        }
    };

    private final int id;
    private final String name;
    private final String avatar;
    private VerifyInfo verifyInfo = new VerifyInfo();

    public Owner(int id, String name, String avatar) {
        this.id = id;
        this.name = name;
        this.avatar = avatar;
    }

    /** A user object: id, first_name, last_name, photo_100. */
    public static Owner fromProfile(JSONObject json) {
        String name = (json.optString("first_name") + " " + json.optString("last_name")).trim();
        return new Owner(json.optInt("id"), name, json.optString("photo_100", null));
    }

    /** A community object: its id is negated. */
    public static Owner fromGroup(JSONObject json) {
        return new Owner(-json.optInt("id"), json.optString("name"), json.optString("photo_100", null));
    }

    /** The name as given, for a search to match. */
    public String getRawFullName() {
        return name;
    }

    /** The photo for a size in pixels (one size is kept). */
    public String getUrl(int size) {
        return avatar;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAvatar() {
        return avatar;
    }

    public VerifyInfo getVerifyInfo() {
        return verifyInfo;
    }

    @Override
    public void serializeTo(Serializer s) {
        s.writeInt(id);
        s.writeString(name);
        s.writeString(avatar);
        s.writeStreamParcelable(verifyInfo);
    }
}
