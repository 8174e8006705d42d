package com.vk.lists;

import io.reactivex.Observable;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Loads a list page by page into a paginated view: the first page on start, the next one when the
 * list is scrolled near its end, all again on refresh. Pages are counted by offset
 * (createWithOffset) or by the server's "next from" string (createWithStartFrom). The provider
 * subscribes to each page; the helper follows the page's result to show the loading and error
 * states, and asks for no further page once none is left.
 */
public class PaginationHelper {

    /** Pages counted by offset. */
    public interface PagedDataProvider<T> {
        Observable<T> loadNext(int offset, PaginationHelper helper);

        Observable<T> reload(PaginationHelper helper, boolean isPullToRefresh);

        void onNewData(Observable<T> observable, boolean isReload, PaginationHelper helper);
    }

    /** Pages named by the "next from" string of the previous page. */
    public interface PagedDataProviderWithStartFrom<T> {
        Observable<T> loadNext(String nextFrom, PaginationHelper helper);

        Observable<T> reload(PaginationHelper helper, boolean isPullToRefresh);

        void onNewData(Observable<T> observable, boolean isReload, PaginationHelper helper);
    }

    /** Pages named by "next from", in the callback form: a first page, a next page, its data subscribed. */
    public interface PaginationCallback<T> extends PagedDataProviderWithStartFrom<T> {
        Observable<T> loadPage(PaginationHelper helper, boolean isReload);

        Observable<T> loadNextPage(String nextFrom, PaginationHelper helper);

        void subscribeToPage(Observable<T> observable, boolean isReload, PaginationHelper helper);

        /** Asked before each next page; none is asked for while it answers false. */
        default boolean canLoadMore() {
            return true;
        }

        @Override
        default Observable<T> loadNext(String nextFrom, PaginationHelper helper) {
            return loadNextPage(nextFrom, helper);
        }

        @Override
        default Observable<T> reload(PaginationHelper helper, boolean isPullToRefresh) {
            return loadPage(helper, isPullToRefresh);
        }

        @Override
        default void onNewData(Observable<T> observable, boolean isReload, PaginationHelper helper) {
            subscribeToPage(observable, isReload, helper);
        }
    }

    /** Pages named by "next from", whose data the listener subscribes to itself. */
    public interface PaginationListener<T> extends PagedDataProviderWithStartFrom<T> {
        void subscribe(Observable<T> observable, boolean isReload, PaginationHelper helper);

        @Override
        default void onNewData(Observable<T> observable, boolean isReload, PaginationHelper helper) {
            subscribe(observable, isReload, helper);
        }
    }

    /** What the helper shows its state on; AbstractPaginatedView is one. */
    public interface PaginationView {
        void showLoading();

        void showError();

        void showList();

        void showFooterLoading();

        void showFooterError();

        void hideFooter();

        void setRefreshing(boolean refreshing);

        void bind(PaginationHelper helper);
    }

    public static class Builder {
        private final PagedDataProvider<?> offsetProvider;
        private final PagedDataProviderWithStartFrom<?> startFromProvider;
        private int pageSize = 30;
        private int reloadPageSize = -1;
        private int preloadCount = 5;
        private String nextFrom = null;
        private PreloadCallback preloadCallback;
        private boolean loadByDefault = true;
        private java.util.List<?> dataSource;

        Builder(PagedDataProvider<?> offsetProvider, PagedDataProviderWithStartFrom<?> startFromProvider) {
            this.offsetProvider = offsetProvider;
            this.startFromProvider = startFromProvider;
        }

        public Builder setPageSize(int pageSize) {
            this.pageSize = pageSize;
            return this;
        }

        public Builder setReloadPageSize(int reloadPageSize) {
            this.reloadPageSize = reloadPageSize;
            return this;
        }

        /** How many items before the end of the list the next page is asked for. */
        public Builder setPreloadCount(int preloadCount) {
            this.preloadCount = preloadCount;
            return this;
        }

        public Builder setNextFrom(String nextFrom) {
            this.nextFrom = nextFrom;
            return this;
        }

        public Builder setPreloadCallback(PreloadCallback preloadCallback) {
            this.preloadCallback = preloadCallback;
            return this;
        }

        /** Whether the first page is loaded as soon as the helper is built. */
        public Builder setLoadByDefault(boolean loadByDefault) {
            this.loadByDefault = loadByDefault;
            return this;
        }

        /** The rows the list shows: while it holds any, a reload keeps them shown, not the loading view. */
        public Builder setDataSource(java.util.List<?> dataSource) {
            this.dataSource = dataSource;
            return this;
        }

        /** Builds the helper, binds it to the view and, unless told not to, loads the first page. */
        public PaginationHelper build(PaginationView view) {
            PaginationHelper helper = new PaginationHelper(this, view);
            view.bind(helper);
            if (loadByDefault) {
                helper.reload();
            }
            return helper;
        }
    }

    public static Builder createWithOffset(PagedDataProvider<?> provider) {
        return new Builder(provider, null);
    }

    public static Builder createWithStartFrom(PagedDataProviderWithStartFrom<?> provider) {
        return new Builder(null, provider);
    }

    public static Builder createWithCallback(PaginationCallback<?> callback) {
        return createWithStartFrom(callback);
    }

    public static Builder createWithListener(PaginationListener<?> listener) {
        return createWithStartFrom(listener);
    }

    @SuppressWarnings("rawtypes")
    private final PagedDataProvider offsetProvider;
    @SuppressWarnings("rawtypes")
    private final PagedDataProviderWithStartFrom startFromProvider;
    private final PaginationView view;
    private final int pageSize;
    private final int reloadPageSize;
    private final int preloadCount;
    private final PreloadScrollListener preloadListener;
    private final java.util.List<?> dataSource;

    private int offset = 0;
    private String nextFrom;
    private int totalCount = -1;
    private boolean hasMore = true;
    private boolean loading = false;
    private boolean released = false;
    private boolean nextFailed = false;
    private boolean reloading = false;
    private int generation = 0;

    PaginationHelper(Builder builder, PaginationView view) {
        this.offsetProvider = builder.offsetProvider;
        this.startFromProvider = builder.startFromProvider;
        this.view = view;
        this.pageSize = builder.pageSize;
        this.reloadPageSize = builder.reloadPageSize > 0 ? builder.reloadPageSize : builder.pageSize;
        this.preloadCount = builder.preloadCount;
        this.nextFrom = builder.nextFrom;
        this.dataSource = builder.dataSource;
        this.preloadListener = builder.preloadCallback != null ? new PreloadScrollListener(builder.preloadCount, builder.preloadCallback) : null;
    }

    /** The size of the page being asked for: the reload size for the first page. */
    public int getPageSize() {
        return reloading ? reloadPageSize : pageSize;
    }

    public int getOffset() {
        return offset;
    }

    public String getNextFrom() {
        return nextFrom;
    }

    public boolean isLoading() {
        return loading;
    }

    public boolean hasMore() {
        return hasMore;
    }

    /** The size of the whole list, when the server tells it; no page is asked for past it. */
    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public void setNextFrom(String nextFrom) {
        this.nextFrom = nextFrom;
    }

    public void setNextOffset(int offset) {
        this.offset = offset;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public void setRefreshing(boolean refreshing) {
        view.setRefreshing(refreshing);
    }

    /** The retry and pull-to-refresh action of the view. */
    public Function0<Unit> getRefreshAction() {
        return new PaginationHelper$6(this);
    }

    static void invokeAction(PaginationHelper helper) {
        helper.reload(true);
    }

    public void reload() {
        reload(false);
    }

    /** Loads the first page again; the provider clears what it showed when that page arrives. */
    @SuppressWarnings("unchecked")
    public void reload(boolean isPullToRefresh) {
        if (released) {
            return;
        }
        generation++;
        offset = 0;
        nextFailed = false;
        totalCount = -1;
        hasMore = true;
        reloading = true;
        loading = true;
        if (!isPullToRefresh && (dataSource == null || dataSource.isEmpty())) {
            view.showLoading();
        }
        Observable<?> page = offsetProvider != null ? offsetProvider.reload(this, isPullToRefresh) : startFromProvider.reload(this, isPullToRefresh);
        reloading = false;
        deliver(page, true);
    }

    /** Asks for the next page unless one is loading or none is left; also the footer's retry. */
    @SuppressWarnings("unchecked")
    public void loadNext() {
        if (released || loading || !hasMore
                || startFromProvider instanceof PaginationCallback && !((PaginationCallback<?>) startFromProvider).canLoadMore()) {
            return;
        }
        loading = true;
        nextFailed = false;
        view.showFooterLoading();
        Observable<?> page = offsetProvider != null ? offsetProvider.loadNext(offset, this) : startFromProvider.loadNext(nextFrom, this);
        deliver(page, false);
    }

    @SuppressWarnings("unchecked")
    private void deliver(Observable<?> page, boolean isReload) {
        if (page == null) {
            loading = false;
            return;
        }
        int pageGeneration = generation;
        Observable<?> tracked = page
                // A page asked for before a later reload is dropped: an earlier query's answer never replaces the latest one's.
                .filter(result -> pageGeneration == generation)
                .doAfterNext(result -> {
                    if (pageGeneration == generation) onPageLoaded(isReload);
                })
                .doOnError(error -> {
                    if (pageGeneration == generation) onPageFailed(isReload);
                });
        if (offsetProvider != null) {
            offsetProvider.onNewData(tracked, isReload, this);
        } else {
            startFromProvider.onNewData(tracked, isReload, this);
        }
    }

    private void onPageLoaded(boolean isReload) {
        loading = false;
        if (offsetProvider != null) {
            offset += isReload ? reloadPageSize : pageSize;
            if (totalCount >= 0) {
                hasMore = hasMore && offset < totalCount;
            }
        } else if (nextFrom == null || nextFrom.isEmpty()) {
            hasMore = false;
        }
        view.setRefreshing(false);
        view.showList();
        view.hideFooter();
    }

    private void onPageFailed(boolean isReload) {
        loading = false;
        nextFailed = true;
        view.setRefreshing(false);
        if (isReload) {
            view.showError();
        } else {
            view.showFooterError();
        }
    }

    /** Called by the view as the list scrolls. */
    public void onScrolled(int itemCount, int firstVisible, int lastVisible, int dx, int dy) {
        if (preloadListener != null) {
            preloadListener.onScrolled(itemCount, firstVisible, lastVisible, dx, dy);
            if (dy > 0) preloadListener.preloadForward();
            else if (dy < 0) preloadListener.preloadBackward();
        }
        // After a failed page the footer's retry asks again, not the scroll.
        if (!nextFailed && lastVisible >= 0 && lastVisible >= itemCount - 1 - preloadCount) {
            loadNext();
        }
    }

    public void onScrollStateChanged(int newState) {
        if (preloadListener != null) {
            preloadListener.onScrollStateChanged(newState);
        }
    }

    /** Stops the helper: no page is asked for and late results are ignored. */
    public void release() {
        released = true;
        generation++;
    }
}
