/*
 * Adapts a PaginatedListDataProvider and a PaginatedListDataObserver to
 * PaginationHelper.PagedDataProvider. PaginationHelper requests pages through loadNext or reload,
 * which both forward an offset and the page size to the provider. It then hands the resulting
 * Observable to onNewData, which subscribes, updates the helper's total count and pushes the items
 * to the observer. Subscriptions are added to the given CompositeDisposable, so disposing it
 * cancels pending loads.
 */
package com.vk.core.util.a;

import com.vk.lists.PaginationHelper;
import com.dalsaza.lite.data.PaginatedList;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

class PagedDataProviderWithPaginatedList<Item> implements PaginationHelper.PagedDataProvider {
    private final PaginatedListDataProvider<Item> dataProvider;
    private final PaginatedListDataObserver<Item> dataObserver;
    private final CompositeDisposable disposables;

    PagedDataProviderWithPaginatedList(PaginatedListDataProvider<Item> dataProvider, PaginatedListDataObserver<Item> dataObserver, CompositeDisposable disposables) {
        this.dataProvider = dataProvider;
        this.dataObserver = dataObserver;
        this.disposables = disposables;
    }

    @Override
    public Observable<? extends PaginatedList<Item>> loadNext(int offset, PaginationHelper paginationHelper) {
        return dataProvider.load(offset, paginationHelper.getPageSize());
    }

    @Override
    public Observable<? extends PaginatedList<Item>> reload(PaginationHelper paginationHelper, boolean pullToRefresh) {
        // A reload always requests from offset 0; pullToRefresh does not change the request.
        return dataProvider.load(0, paginationHelper.getPageSize());
    }

    @Override
    public void onNewData(Observable observable, final boolean refresh, final PaginationHelper paginationHelper) {
        // Supplying an error consumer keeps RxJava from reporting failures as unhandled, and on
        // failure the observer is left as it was.
        Disposable disposable = observable.subscribe(new Consumer<PaginatedList<Item>>() {
            @Override
            public void accept(PaginatedList<Item> result) {
                paginationHelper.setTotalCount(result.getTotal());
                // Clearing before adding makes a refreshed page replace the list instead of being
                // appended to it.
                if (refresh) {
                    dataObserver.clearItems();
                }
                dataObserver.addItems(result);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                // errors are ignored
            }
        });

        // When disposables is null, the subscription is not tracked.
        if (disposables != null) {
            disposables.add(disposable);
        }
    }
}
