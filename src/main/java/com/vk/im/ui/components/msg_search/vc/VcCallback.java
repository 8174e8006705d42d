/*
 * Declares what a search view controller reports to its owner: clicks on dialogs and items, dialog
 * opens, search and load-more requests, mode changes and hiding. It also holds the queries the
 * controller makes about whether search is active, whether it can go back and whether more results
 * remain.
 */
package com.vk.im.ui.components.msg_search.vc;

import com.vk.im.engine.models.ProfilesSimpleInfo;
import com.vk.im.engine.models.SearchMode;
import com.vk.im.engine.models.dialogs.Dialog;

public interface VcCallback {

    boolean isSearchActive();

    boolean canGoBack();

    void clearSearch();

    boolean hasMoreResults();

    void onDialogClicked(Dialog dialog, int pos, int absPos);

    void onItemClicked(Object item, SearchMode searchMode, int absPos);

    void onDialogOpened(Dialog dialog, ProfilesSimpleInfo profiles, int absPos);

    void onSearchRequested(CharSequence query, SearchMode searchMode, boolean reload);

    /** More results of the mode are wanted, from offset on. */
    void onLoadMore(SearchMode searchMode, int offset);

    void onSearchModeChanged(SearchMode searchMode);

    void onSearch(CharSequence query, SearchMode searchMode);

    void onHide(HideReason hideReason);

}
