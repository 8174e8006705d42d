/*
 * Requests the friends tied to one sticker product, parsed with UserProfile.PARSER, asking for up
 * to 5000 entries with online state and three photo sizes.
 */
package com.dalsaza.lite.api.store;

import com.dalsaza.lite.UserProfile;
import com.dalsaza.lite.api.ListAPIRequest;

public class StoreGetFriendsList extends ListAPIRequest<UserProfile> {
    public StoreGetFriendsList(int productId, String sourceIds) {
        super("store.getFriendsList", UserProfile.PARSER);
        param("type", "stickers");
        param("source_ids", sourceIds);
        param("count", 5000);
        param("product_id", productId);
        param("extended", 1);
        param("fields", "photo_200,photo_100,photo_50,online");
    }
}
