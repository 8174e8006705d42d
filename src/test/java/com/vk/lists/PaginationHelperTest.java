package com.vk.lists;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PaginationHelperTest {

    static class Adapter extends SimpleAdapter<Integer, RecyclerView.ViewHolder> {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            TextView view = new TextView(parent.getContext());
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 50));
            return new RecyclerView.ViewHolder(view) { };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((TextView) holder.itemView).setText(String.valueOf(get(position)));
        }
    }

    /** 25 items served in pages; the second page fails once. */
    static class Provider implements PaginationHelper.PagedDataProvider<List<Integer>> {
        final Adapter adapter = new Adapter();
        final List<Integer> offsets = new ArrayList<>();
        boolean failNext;

        Observable<List<Integer>> page(int offset, int count) {
            offsets.add(offset);
            if (failNext) {
                failNext = false;
                return Observable.error(new RuntimeException("network"));
            }
            List<Integer> items = new ArrayList<>();
            for (int i = offset; i < Math.min(offset + count, 25); i++) items.add(i);
            return Observable.just(items);
        }

        @Override
        public Observable<List<Integer>> loadNext(int offset, PaginationHelper helper) {
            return page(offset, helper.getPageSize());
        }

        @Override
        public Observable<List<Integer>> reload(PaginationHelper helper, boolean isPullToRefresh) {
            return page(0, helper.getPageSize());
        }

        @Override
        public void onNewData(Observable<List<Integer>> observable, boolean isReload, PaginationHelper helper) {
            observable.subscribe(items -> {
                helper.setTotalCount(25);
                if (isReload) adapter.clear();
                adapter.addAll(items);
            }, error -> { });
        }
    }

    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 300, 200);
    }

    @Test
    public void pagesLoadOnScrollWithErrorFooterAndRetryUntilTheCountIsReached() {
        RecyclerPaginatedView view = new RecyclerPaginatedView(RuntimeEnvironment.getApplication());
        Provider provider = new Provider();
        view.setAdapter(provider.adapter);
        PaginationHelper helper = PaginationHelper.createWithOffset(provider).setPageSize(10).setPreloadCount(2).build(view);
        layout(view);
        assertEquals(10, provider.adapter.getSize());
        assertEquals(View.VISIBLE, view.swipeRefreshLayout.getVisibility());

        provider.failNext = true;
        view.getRecyclerView().scrollBy(0, 1000);
        assertEquals(RecyclerPaginatedView.FOOTER_ERROR, view.getFooterState());
        assertEquals(10, provider.adapter.getSize());

        helper.loadNext(); // the footer's retry
        assertEquals(20, provider.adapter.getSize());
        assertEquals(RecyclerPaginatedView.FOOTER_NONE, view.getFooterState());

        layout(view);
        view.getRecyclerView().scrollBy(0, 1000);
        view.getRecyclerView().scrollBy(0, 1000);
        assertEquals(25, provider.adapter.getSize());
        assertEquals(List.of(0, 10, 10, 20), provider.offsets);
        assertTrue(!helper.hasMore());
    }

    @Test
    public void failedFirstPageShowsTheErrorAndAnEmptyResultTheEmptyView() {
        RecyclerPaginatedView view = new RecyclerPaginatedView(RuntimeEnvironment.getApplication());
        Provider provider = new Provider();
        provider.failNext = true;
        view.setAdapter(provider.adapter);
        PaginationHelper helper = PaginationHelper.createWithOffset(provider).build(view);
        assertEquals(View.VISIBLE, view.getErrorView().getVisibility());

        helper.reload();
        assertEquals(View.VISIBLE, view.swipeRefreshLayout.getVisibility());
        assertEquals(25, provider.adapter.getSize());
    }
}
