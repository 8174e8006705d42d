package com.vk.lists;

import io.reactivex.Observable;

/**
 * Gives a pagination helper its pages as Observables and takes back loaded results to store.
 */
public interface PaginationDataSource<T>
{
    Observable<T> load(PaginationHelper paginationHelper, boolean refreshCached);
    void store(Observable<T> next, boolean appended, PaginationHelper helper);
}
