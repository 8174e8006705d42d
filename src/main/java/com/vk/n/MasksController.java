package com.vk.n;

import com.vk.api.l.MasksGetVoipCatalog;
import com.vk.common.cache.SerializerCache;
import com.vk.core.network.RxFileDownloader$Status;
import com.vk.core.preference.Preference;
import com.vk.dto.masks.Mask;
import com.vk.dto.masks.MasksCatalogItem;
import com.vk.media.camera.CameraUtilsEffects;

import io.reactivex.Observable;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The camera masks of calls: the masks catalog (from the server, kept on the device as the cached
 * catalog) and the masks' files, downloaded into the masks folder and kept for the recently used
 * masks (MasksStorage).
 */
public class MasksController {
    private static MasksController instance;

    private final MasksStorage storage = new MasksStorage();
    private final Set<Mask> pendingDownloads = Collections.synchronizedSet(new HashSet<>());

    public static synchronized MasksController getInstance() {
        if (instance == null) {
            instance = new MasksController();
        }
        return instance;
    }

    static MasksStorage getStorage(MasksController controller) {
        return controller.storage;
    }

    static Set<Mask> getPendingDownloads(MasksController controller) {
        return controller.pendingDownloads;
    }

    static File getMaskFile(Mask mask) {
        return new File(CameraUtilsEffects.getMasksDir(), String.valueOf(mask.getId()));
    }

    public MasksStorage getStorage() {
        return storage;
    }

    /**
     * The catalog from the server; it is then kept as the cached catalog.
     */
    public Observable<List<MasksCatalogItem>> loadCatalog() {
        return new MasksGetVoipCatalog().toObservable().map(masks -> {
            List<MasksCatalogItem> items = new ArrayList<>();
            for (Mask mask : masks) {
                items.add(new MasksCatalogItem(mask.markCached(storage.containsMask(mask))));
            }
            SerializerCache.INSTANCE.save("masks_catalog", items);
            Preference.put("masks", "catalog_submitted", 1);
            return items;
        });
    }

    /**
     * The catalog as last loaded, or an empty list when none was.
     */
    public Observable<List<MasksCatalogItem>> getCachedCatalog() {
        return Observable.fromCallable(() -> Preference.getLong("masks", "catalog_submitted") == 1)
                .flatMap(new MasksController$14(this));
    }

    public boolean isDownloading(Mask mask) {
        return pendingDownloads.contains(mask);
    }

    /**
     * Downloads the mask's file and makes it the most recent of the kept masks (at most 5: the
     * oldest one's file is deleted).
     */
    public Observable<RxFileDownloader$Status> download(Mask mask) {
        pendingDownloads.add(mask);
        return Observable.defer(new MasksController$20(this, mask));
    }
}
