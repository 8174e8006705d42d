/*
 * Callback for search input, either being cleared or carrying a query string.
 */
package com.vk.music.search;

public interface SearchObserver {
    void onClear();

    void onQuery(String str);
}
