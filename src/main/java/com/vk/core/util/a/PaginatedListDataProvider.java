/*
 * Loads count items starting at offset, emitted as a VKList.
 */
package com.vk.core.util.a;

import com.dalsaza.lite.data.VKList;

import io.reactivex.Observable;

public interface PaginatedListDataProvider<Item> {
    Observable<? extends VKList<Item>> load(int offset, int count);
}
