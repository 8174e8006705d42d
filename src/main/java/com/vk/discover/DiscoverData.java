package com.vk.discover;

import com.vk.api.discover.DiscoverGet;
import com.vk.core.serialize.Serializer;
import com.vk.dto.discover.DiscoverIntent;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

/**
 * The discover feed's data: pages from the server (newsfeed.getDiscover), and the last saved
 * container, which an initial (not reload) load shows again without asking the server.
 */
public final class DiscoverData {
    private static DiscoverItemsContainer saved;

    private DiscoverData() {
    }

    public static synchronized void save(DiscoverItemsContainer container) {
        saved = Serializer.copy(container);
    }

    public static synchronized void reset() {
        saved = null;
    }

    public static Observable<DiscoverItemsResponse> loadFirstPage(boolean isReload, DiscoverIntent intent) {
        DiscoverItemsContainer cached;
        synchronized (DiscoverData.class) {
            cached = isReload ? null : saved;
        }
        Observable<List<DiscoverItemsContainer>> source = cached != null
                ? Observable.just(Collections.singletonList(cached))
                : new DiscoverGet(null, intent).toUiObservable();
        return source.flatMap(new ResponseMapper());
    }

    public static Observable<DiscoverItemsResponse> loadNextPage(String nextFrom, DiscoverIntent intent) {
        return new DiscoverGet(nextFrom, intent).toUiObservable().flatMap(new ResponseMapper());
    }

    /** The first container of a page as the response the lists read. */
    public static final class ResponseMapper implements Function<List<DiscoverItemsContainer>, ObservableSource<DiscoverItemsResponse>> {
        @Override
        @SuppressWarnings("unchecked")
        public ObservableSource<DiscoverItemsResponse> apply(List<DiscoverItemsContainer> containers) {
            return Observable.fromCallable((Callable<DiscoverItemsResponse>) new DiscoverData$ResponseMapper$1(containers));
        }
    }
}
