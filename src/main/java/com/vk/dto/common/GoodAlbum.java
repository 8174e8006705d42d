/*
 * Carries a goods album's id, owner, title and count through Serializer streams. The Serializer
 * constructor reads the four fields in the order serializeTo writes them: int, int, string, int.
 */
package com.vk.dto.common;

import com.vk.core.serialize.Serializer;

/**
 * An album of a community's goods: its id, owner, title and number of goods.
 */
public class GoodAlbum extends Serializer.StreamParcelableAdapter {
    public static final Serializer.Creator<GoodAlbum> CREATOR = new GoodAlbumCreator();

    public final int id;
    public final int ownerId;
    public final String title;
    public final int count;

    public GoodAlbum(int id, int ownerId, String title, int count) {
        this.id = id;
        this.ownerId = ownerId;
        this.title = title;
        this.count = count;
    }

    /**
     * Changing the field order here without changing serializeTo shifts every later read.
     */
    GoodAlbum(Serializer s) {
        this(s.readInt(), s.readInt(), s.readString(), s.readInt());
    }

    @Override
    public void serializeTo(Serializer s) {
        s.writeInt(id);
        s.writeInt(ownerId);
        s.writeString(title);
        s.writeInt(count);
    }
}
