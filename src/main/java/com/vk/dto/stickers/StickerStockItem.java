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
            return new StickerStockItem(s.readInt(), s.readString(), s.readBoolean(), s.readBoolean());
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
     * Reads a store product: id, title, is_hidden (1 when the user hid the pack) and purchased (1
     * when the user bought it).
     */
    public StickerStockItem(JSONObject json) {
        this(json.optInt("id"), json.optString("title"), json.optInt("is_hidden") == 1, json.optInt("purchased") == 1);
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
    }
}
