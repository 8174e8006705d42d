package com.vk.dto.stickers;

import com.dalsaza.lite.api.models.PaymentType;
import com.dalsaza.lite.data.Purchase;
import com.vk.core.serialize.Serializer;

import org.json.JSONObject;

/**
 * A sticker pack of the store: its product id, title, whether the user hid it, and whether the
 * user bought it (sold in-app, under its id as the store key).
 */
public class StickerStockItem extends Serializer.StreamParcelableAdapter implements Purchase.Purchasable {
    public static final Serializer.Creator<StickerStockItem> CREATOR = new Serializer.Creator<StickerStockItem>() {
        @Override
        public StickerStockItem createFromSerializer(Serializer s) {
            StickerStockItem item = new StickerStockItem(s.readInt(), s.readString(), s.readBoolean(), s.readBoolean());
            for (int i = s.readInt(); i > 0; i--) {
                item.previews.put(s.readInt(), s.readString());
            }
            for (int i = s.readInt(); i > 0; i--) {
                item.animations.put(s.readInt(), s.readString());
            }
            for (int i = s.readInt(); i > 0; i--) {
                item.stickers.put(s.readInt(), s.readString());
            }
            return item;
        }

        @Override
        public StickerStockItem[] newArray(int size) {
            return new StickerStockItem[size];
        }
    };

    private final int id;
    private final String title;
    private final boolean hidden;
    private final boolean purchased;
    private final java.util.TreeMap<Integer, String> previews = new java.util.TreeMap<>();
    private final java.util.TreeMap<Integer, String> animations = new java.util.TreeMap<>();
    private final java.util.LinkedHashMap<Integer, String> stickers = new java.util.LinkedHashMap<>();

    public StickerStockItem(int id, String title, boolean hidden) {
        this(id, title, hidden, false);
    }

    public StickerStockItem(int id, String title, boolean hidden, boolean purchased) {
        this.id = id;
        this.title = title;
        this.hidden = hidden;
        this.purchased = purchased;
    }

    /**
     * Reads a store product: id, title, is_hidden (1 when the user hid the pack), purchased (1
     * when the user bought it), photo_N (its preview N px wide) and stickers ({sticker_id,
     * photo_128, and animation_url for the animated ones).
     */
    public StickerStockItem(JSONObject json) {
        this(json.optInt("id"), json.optString("title"), json.optInt("is_hidden") == 1, json.optInt("purchased") == 1);
        for (java.util.Iterator<String> keys = json.keys(); keys.hasNext(); ) {
            String key = keys.next();
            if (key.matches("photo_[0-9]+")) {
                previews.put(Integer.parseInt(key.substring(6)), json.optString(key));
            }
        }
        org.json.JSONArray stickers = json.optJSONArray("stickers");
        for (int i = 0; stickers != null && i < stickers.length(); i++) {
            JSONObject sticker = stickers.optJSONObject(i);
            this.stickers.put(sticker.optInt("sticker_id"), sticker.optString("photo_128"));
            if (sticker.has("animation_url")) {
                animations.put(sticker.optInt("sticker_id"), sticker.optString("animation_url"));
            }
        }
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

    /** The preview at least size px wide, else the widest there is; null when there is none. */
    public String getImageUrl(int size) {
        java.util.Map.Entry<Integer, String> preview = previews.ceilingEntry(size);
        if (preview == null) {
            preview = previews.lastEntry();
        }
        return preview != null ? preview.getValue() : null;
    }

    /** The animation addresses of the pack's animated stickers, by sticker id. */
    public java.util.Map<Integer, String> getAnimations() {
        return animations;
    }

    /** The pack's stickers in order: each one's image address by sticker id. */
    public java.util.Map<Integer, String> getStickers() {
        return stickers;
    }

    @Override
    public String getKey() {
        return String.valueOf(id);
    }

    @Override
    public boolean isPurchased() {
        return purchased;
    }

    @Override
    public PaymentType getPaymentType() {
        return PaymentType.Inapp;
    }

    @Override
    public void serializeTo(Serializer s) {
        s.writeInt(id);
        s.writeString(title);
        s.writeBoolean(hidden);
        s.writeBoolean(purchased);
        s.writeInt(previews.size());
        for (java.util.Map.Entry<Integer, String> preview : previews.entrySet()) {
            s.writeInt(preview.getKey());
            s.writeString(preview.getValue());
        }
        s.writeInt(animations.size());
        for (java.util.Map.Entry<Integer, String> animation : animations.entrySet()) {
            s.writeInt(animation.getKey());
            s.writeString(animation.getValue());
        }
        s.writeInt(stickers.size());
        for (java.util.Map.Entry<Integer, String> sticker : stickers.entrySet()) {
            s.writeInt(sticker.getKey());
            s.writeString(sticker.getValue());
        }
    }
}
