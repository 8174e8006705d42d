package com.vk.stickers;

import com.dalsaza.lite.api.store.StoreGetStickers;
import com.vk.common.cache.SerializerCache;
import com.vk.core.utils.PurchasesUtils;
import com.vk.dto.stickers.StickerStockItem;
import com.vk.dto.stickers.StickersData;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * The store's sticker packs as the app knows them: loaded from the server and kept in the cache,
 * which stands in when the server can't be reached. Packs bought in-app are reported to the
 * purchases handler.
 */
public class Stickers {
    public static final Stickers INSTANCE = new Stickers();

    private static final String CACHE_KEY = "stickers_packs";

    private List<StickerStockItem> packs = new ArrayList<>();

    public List<StickerStockItem> getPacks() {
        return packs;
    }

    /** The pack with this id, or null when it is not known. */
    public StickerStockItem getPack(int id) {
        for (StickerStockItem pack : packs) {
            if (pack.getId() == id) {
                return pack;
            }
        }
        return null;
    }

    /** Loads the packs; onDone runs once they are in. */
    public void reload(Runnable onDone) {
        new StoreGetStickers().setCallback(new Stickers$9(this, onDone)).exec();
    }

    void onLoaded(StickersData data, Runnable onDone) {
        packs = data.getPacks();
        SerializerCache.INSTANCE.save(CACHE_KEY, packs);
        PurchasesUtils.sendInappPurchases(packs);
        onDone.run();
    }

    /** With no answer from the server, the cached packs are shown. */
    void onLoadFailed(Runnable onDone) {
        SerializerCache.INSTANCE.<StickerStockItem>load(CACHE_KEY).observeOn(AndroidSchedulers.mainThread()).subscribe(list -> {
            packs = list;
            onDone.run();
        }, new Stickers$11(this));
    }
}
