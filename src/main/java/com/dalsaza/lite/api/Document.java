package com.dalsaza.lite.api;

import com.vk.core.serialize.Serializer;

import org.json.JSONObject;

/**
 * A document of the user's documents: a file, a GIF or a graffiti, with its address and, for
 * images, a preview.
 */
public class Document extends Serializer.StreamParcelableAdapter {
    public static final Serializer.Creator<Document> CREATOR = new Serializer.Creator<Document>() {
        @Override
        public Document createFromSerializer(Serializer s) {
            return new Document(s.readInt(), s.readInt(), s.readString(), s.readString(), s.readInt(), s.readString(), s.readString());
        }

        @Override
        public Document[] newArray(int size) {
            return new Document[size];
        }
    };

    public final int id;
    public final int ownerId;
    public final String title;
    public final String ext;
    public final int size;
    public final String url;
    public final String imageUrl;

    public Document(int id, int ownerId, String title, String ext, int size, String url, String imageUrl) {
        this.id = id;
        this.ownerId = ownerId;
        this.title = title;
        this.ext = ext;
        this.size = size;
        this.url = url;
        this.imageUrl = imageUrl;
    }

    /** Reads a doc object (id, owner_id, title, ext, size, url) or a graffiti (its url is the image). */
    public Document(JSONObject json) {
        this(json.optInt("id"), json.optInt("owner_id"), json.optString("title"), json.optString("ext"), json.optInt("size"),
                json.optString("url"), json.optString("preview_url", json.has("ext") ? null : json.optString("url")));
    }

    @Override
    public void serializeTo(Serializer s) {
        s.writeInt(id);
        s.writeInt(ownerId);
        s.writeString(title);
        s.writeString(ext);
        s.writeInt(size);
        s.writeString(url);
        s.writeString(imageUrl);
    }
}
