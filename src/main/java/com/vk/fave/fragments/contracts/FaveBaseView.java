/*
 * View contract that shows items of type T, flagging cached data, and reports whether it is
 * loading.
 */
package com.vk.fave.fragments.contracts;

import com.vk.navigation.ScrolledToTop;
import com.vk.newsfeed.a.EntriesListView;

public interface FaveBaseView<T> extends ScrolledToTop, EntriesListView {

    boolean isLoading();

    void showItems(T info, boolean cached);
}
