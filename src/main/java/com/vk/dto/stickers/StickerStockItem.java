package com.vk.dto.stickers;

import com.vk.core.serialize.Serializer;

import org.json.JSONObject;

/**
 * A sticker pack of the store: its product id, title, and whether the user hid it.
 */
public class StickerStockItem extends Serializer.StreamParcelableAdapter {
    public static final Serializer.Creator<StickerStockItem> CREATOR = new Serializer.Creator<StickerStockItem>() {
        @Override
        public StickerStockItem createFromSerializer(Serializer s) {
            return new StickerStockItem(s.readInt(), s.readString(), s.readBoolean());
        }

        @Override
        public StickerStockItem[] newArray(int size) {
            return new StickerStockItem[size];
        }
    };

    private final int id;
    private final String title;
    private final boolean hidden;

    public StickerStockItem(int id, String title, boolean hidden) {
        this.id = id;
        this.title = title;
        this.hidden = hidden;
    }

    /** Reads a store product: id, title, and is_hidden (1 when the user hid the pack). */
    public StickerStockItem(JSONObject json) {
        this(json.optInt("id"), json.optString("title"), json.optInt("is_hidden") == 1);
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public boolean isHidden() {
        return hidden;
    }

    @Override
    public void serializeTo(Serializer s) {
        s.writeInt(id);
        s.writeString(title);
        s.writeBoolean(hidden);
    }
}
