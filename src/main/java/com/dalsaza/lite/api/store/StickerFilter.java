package com.dalsaza.lite.api.store;

import com.vk.dto.stickers.StickerStockItem;

import java.util.ArrayList;

public class StickerFilter {
    public ArrayList<Integer> stockItemIds;
    public ArrayList<Integer> productIds;

    // A null id list lets every non-hidden item through
    public boolean matches(StickerStockItem item) {
        // Hidden items fail even when listed; ids are compared with getId().
        return !item.isHidden() && (this.productIds == null || this.productIds.contains(item.getId()));
    }
}
