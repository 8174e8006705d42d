package com.vk.dto.photo;

import com.vk.core.serialize.Serializer;
import com.vk.dto.common.Image;
import com.vk.dto.common.ImageSize;
import com.dalsaza.lite.UserProfile;
import com.dalsaza.lite.data.JsonParser;

import org.json.JSONObject;

/**
 * A photo: where it is (owner, album), its sizes, and its owner's page once known.
 */
public class Photo extends Serializer.StreamParcelableAdapter {
    public static final Serializer.Creator<Photo> CREATOR = new Serializer.Creator<Photo>() {
        @Override
        public Photo createFromSerializer(Serializer s) {
            return new Photo(s);
        }

        @Override
        public Photo[] newArray(int size) {
            return new Photo[size];
        }
    };

    /** Reads photo objects of list answers. */
    public static final JsonParser<Photo> PARSER = Photo::new;

    public int id;
    public int ownerId;
    public int albumId;
    public String text;
    public Image sizes;
    public UserProfile owner;
    /** Hidden from the owner's page (hidden: 1). */
    public boolean hidden;

    /** Reads a photo object with photo_sizes=1: id, owner_id, album_id, text, sizes. */
    public Photo(JSONObject json) {
        id = json.optInt("id");
        ownerId = json.optInt("owner_id");
        albumId = json.optInt("album_id");
        text = json.optString("text");
        sizes = new Image(json.optJSONArray("sizes"));
        hidden = json.optInt("hidden") == 1;
    }

    private Photo(Serializer s) {
        id = s.readInt();
        ownerId = s.readInt();
        albumId = s.readInt();
        text = s.readString();
        sizes = s.readStreamParcelable(Image.class.getClassLoader());
        owner = s.readStreamParcelable(UserProfile.class.getClassLoader());
    }

    /** The lowest size at least this high (else the highest). */
    public ImageSize getImage(int height) {
        return sizes.getImageSize(height);
    }

    @Override
    public void serializeTo(Serializer s) {
        s.writeInt(id);
        s.writeInt(ownerId);
        s.writeInt(albumId);
        s.writeString(text);
        s.writeStreamParcelable(sizes);
        s.writeStreamParcelable(owner);
    }
}
