package com.vk.catalog.core.presenter;

import com.vk.catalog.core.CatalogContract;
import com.vk.catalog.core.CatalogSearchContract;
import com.vk.catalog.core.model.Block;
import com.vk.catalog.core.model.Section;
import com.vk.lists.PaginationHelper;
import com.dalsaza.lite.utils.L;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

/**
 * Searches a catalog: each query loads the found section page by page (by the server's next_from)
 * into the search view, keeping the found blocks and counts in its search state.
 */
public class SearchPresenter implements CatalogContract.SearchPresenter, PaginationHelper.PagedDataProviderWithStartFrom<Section<?>> {

    /** A page of the found section for the query, from startFrom (null for the first). */
    public interface Loader {
        Observable<? extends Section<?>> load(String query, String startFrom);
    }

    /** What the current query found so far. */
    public static class SearchState {
        private final List<Block> blocks = new ArrayList<>();
        private int totalCount;
        private String nextFrom;

        public void addBlocks(List<? extends Block> found) {
            blocks.addAll(found);
        }

        public List<Block> getBlocks() {
            return blocks;
        }

        public int getTotalCount() {
            return totalCount;
        }

        public void setTotalCount(int totalCount) {
            this.totalCount = totalCount;
        }

        public void setNextFrom(String nextFrom) {
            this.nextFrom = nextFrom;
        }
    }

    private final Loader loader;
    private final PaginationHelper.PaginationView list;
    private CatalogSearchContract view;
    private SearchState state = new SearchState();
    private PaginationHelper helper;
    private Disposable page;
    private String query;

    public SearchPresenter(Loader loader, PaginationHelper.PaginationView list) {
        this.loader = loader;
        this.list = list;
    }

    public void setView(CatalogSearchContract view) {
        this.view = view;
    }

    public CatalogSearchContract getView() {
        return view;
    }

    static SearchState getSearchState(SearchPresenter presenter) {
        return presenter.state;
    }

    /** The rows of the found blocks; with merge, a block of an id already shown joins it instead. */
    public List<Block> buildItems(List<? extends Block> blocks, boolean merge) {
        List<Block> items = new ArrayList<>();
        for (Block block : blocks) {
            Block shown = null;
            for (int i = 0; merge && i < state.getBlocks().size(); i++) {
                Block old = state.getBlocks().get(i);
                if (old != block && old.getId().equals(block.getId())) shown = old;
            }
            if (shown != null) {
                shown.merge(block);
            } else {
                items.add(block);
            }
        }
        return items;
    }

    @Override
    public void search(String query) {
        this.query = query;
        state = new SearchState();
        if (helper != null) {
            helper.release();
        }
        // No row of the previous query stays under the new one, its error included.
        if (view != null) {
            view.clear();
        }
        helper = PaginationHelper.createWithStartFrom(this).build(list);
    }

    @Override
    @SuppressWarnings("unchecked")
    public Observable<Section<?>> loadNext(String nextFrom, PaginationHelper helper) {
        return (Observable<Section<?>>) loader.load(query, nextFrom);
    }

    @Override
    public Observable<Section<?>> reload(PaginationHelper helper, boolean isPullToRefresh) {
        return loadNext(null, helper);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onNewData(Observable<Section<?>> observable, boolean isReload, PaginationHelper helper) {
        if (page != null) {
            page.dispose();
        }
        page = observable.subscribe(new SearchSectionConsumer(this, isReload, helper), error -> L.e(error, "catalog search"));
    }
}
