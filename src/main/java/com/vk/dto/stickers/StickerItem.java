package com.vk.dto.stickers;

import com.vk.core.serialize.Serializer;

import org.json.JSONObject;

/**
 * A sticker, known by its id; two items with the same id are the same sticker.
 */
public class StickerItem extends Serializer.StreamParcelableAdapter {
    public static final Serializer.Creator<StickerItem> CREATOR = new Serializer.Creator<StickerItem>() {
        @Override
        public StickerItem createFromSerializer(Serializer s) {
            return new StickerItem(s.readInt());
        }

        @Override
        public StickerItem[] newArray(int size) {
            return new StickerItem[size];
        }
    };

    private final int id;

    public StickerItem(int id) {
        this.id = id;
    }

    /** Reads a sticker object: its sticker_id. */
    public StickerItem(JSONObject json) {
        this(json.optInt("sticker_id"));
    }

    public int getId() {
        return id;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof StickerItem && ((StickerItem) o).id == id;
    }

    @Override
    public int hashCode() {
        return id;
    }

    @Override
    public void serializeTo(Serializer s) {
        s.writeInt(id);
    }
}
