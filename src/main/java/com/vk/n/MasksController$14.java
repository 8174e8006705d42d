/*
 * An RxJava function that picks the masks catalog source from a flag. When the flag is true, it
 * loads the catalog from the serializer cache under the masks_catalog key. When it is false or
 * null, it emits one empty list.
 */
package com.vk.n;

import com.vk.common.cache.SerializerCache;
import com.vk.dto.masks.MasksCatalogItem;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

class MasksController$14 implements Function<Boolean, ObservableSource<List<MasksCatalogItem>>> {
    final MasksController controller;

    MasksController$14(MasksController masksController) {
        this.controller = masksController;
    }

    @Override
    public ObservableSource<List<MasksCatalogItem>> apply(Boolean isPublicCatalogSubmitted) throws Exception {
        if (isPublicCatalogSubmitted != null && isPublicCatalogSubmitted) {
            return SerializerCache.INSTANCE.load("masks_catalog");
        }
        return Observable.just(new ArrayList());
    }
}
