/*
 * Callback for paged loads: clearItems before a refreshed page, addItems for each page.
 */
package com.vk.core.util.a;

import java.util.List;

public interface PaginatedListDataObserver<T> {
    void addItems(List<T> items);
    void clearItems();
}
