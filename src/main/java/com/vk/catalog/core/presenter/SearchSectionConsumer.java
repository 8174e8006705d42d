/*
 * An Rx consumer that applies one loaded search Section to a SearchPresenter. It optionally clears
 * the view, appends the section's blocks to the search state and to the view, records the total
 * count, and then advances pagination. When the view is null, only the state and the pagination
 * helper are updated.
 */
package com.vk.catalog.core.presenter;

import com.vk.catalog.core.CatalogSearchContract;
import com.vk.catalog.core.model.Block;
import com.vk.catalog.core.model.Section;
import com.vk.lists.PaginationHelper;

import io.reactivex.functions.Consumer;

import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

final class SearchSectionConsumer implements Consumer {
    final SearchPresenter presenter;
    final boolean clearBeforeLoad;
    final PaginationHelper paginationHelper;

    SearchSectionConsumer(SearchPresenter searchPresenter, boolean clearBeforeLoad, PaginationHelper paginationHelper) {
        this.presenter = searchPresenter;
        this.clearBeforeLoad = clearBeforeLoad;
        this.paginationHelper = paginationHelper;
    }

    public final void onSectionLoaded(Section section) {
        // Clearing runs before the new blocks are added, so with clearBeforeLoad the view shows
        // only this section's items.
        if (this.clearBeforeLoad) {
            CatalogSearchContract view = (CatalogSearchContract) this.presenter.getView();
            if (view != null) {
                view.clear();
            }
        }
        SearchPresenter.getSearchState(this.presenter).addBlocks(section.getBlocks());
        CatalogSearchContract view = (CatalogSearchContract) this.presenter.getView();
        if (view != null) {
            view.addItems(this.presenter.buildItems(section.getBlocks(), false));
        }
        SearchPresenter.getSearchState(this.presenter).setTotalCount(section.getTotalCount());
        String nextFrom = section.getNextFrom();
        // Only a non-null but blank nextFrom takes the offset branch. There the offset is read
        // from the last block of the whole stored list, not just this section, so last offset 29
        // gives 30. An empty stored list makes last throw NoSuchElementException. A null or
        // non-blank nextFrom goes to both the state and the helper instead.
        if (nextFrom != null && StringsKt.isBlank(nextFrom)) {
            // continue from the offset of the last loaded block
            this.paginationHelper.setNextOffset(((Block) CollectionsKt.last(SearchPresenter.getSearchState(this.presenter).getBlocks())).getOffset() + 1);
        } else {
            SearchPresenter.getSearchState(this.presenter).setNextFrom(section.getNextFrom());
            this.paginationHelper.setNextFrom(section.getNextFrom());
        }
    }

    @Override
    public void accept(Object obj) {
        onSectionLoaded((Section) obj);
    }
}
