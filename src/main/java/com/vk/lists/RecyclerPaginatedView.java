/*
 * Shows a paged list in a RecyclerView inside a SwipeRefreshLayout, layered with a progress bar,
 * an error view and an empty text, and keeps exactly one of the four visible. The adapter passed
 * in is wrapped in FooterAdapter, which adds one extra row after its items for the next page's
 * loading or error state. The helper inherited from AbstractPaginatedView drives the view through
 * the show and footer methods. Scrolls, pull to refresh and retry taps go back to that helper.
 * reloadFailed is set when showError runs and cleared on success or retry, and it decides what the
 * footer's retry does.
 */
package com.vk.lists;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.vk.core.R;
import com.vk.core.util.ToastUtils;

/**
 * A paginated list over a RecyclerView, with pull to refresh. The adapter set here is shown with a
 * footer row for the next page's loading or error state.
 */
public class RecyclerPaginatedView extends AbstractPaginatedView {

    /**
     * Footer states, kept in FooterAdapter.footer. Any state but NONE adds one row after the inner
     * items.
     */
    static final int FOOTER_NONE = 0;
    static final int FOOTER_LOADING = 1;
    static final int FOOTER_ERROR = 2;

    protected final RecyclerView recyclerView;
    protected final SwipeRefreshLayout swipeRefreshLayout;
    protected final ProgressBar loadingView;
    protected final DefaultErrorView errorView;
    protected final TextView emptyView;
    private FooterAdapter footerAdapter;
    private FooterLoadingViewProvider footerLoadingViewProvider = new FooterLoadingViewProvider();
    private FooterErrorViewProvider footerErrorViewProvider = new FooterErrorViewProvider();
    /** The first page failed: the footer's retry loads it again. */
    private boolean reloadFailed;

    public RecyclerPaginatedView(Context context) {
        this(context, null);
    }

    /**
     * The four children are added on top of each other. Only the visibility set by showOnly
     * decides which one is seen, starting with the list.
     */
    public RecyclerPaginatedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.addOnScrollListener(new ScrollListener());
        swipeRefreshLayout = new SwipeRefreshLayout(context);
        swipeRefreshLayout.addView(recyclerView);
        swipeRefreshLayout.setOnRefreshListener(() -> {
            // helper may still be null when the user pulls or taps, so each callback checks it.
            if (helper != null) helper.getRefreshAction().invoke();
        });
        loadingView = new ProgressBar(context);
        errorView = new DefaultErrorView(context);
        errorView.setRetryClickListener(() -> {
            // Cleared before reload so that showList or a later showError starts from a fresh
            // state.
            reloadFailed = false;
            if (helper != null) helper.reload();
        });
        emptyView = new TextView(context);
        emptyView.setText(R.string.lists_empty);
        emptyView.setGravity(Gravity.CENTER);
        addView(swipeRefreshLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(loadingView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        addView(errorView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        addView(emptyView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        showOnly(swipeRefreshLayout);
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public View getEmptyView() {
        return emptyView;
    }

    public View getErrorView() {
        return errorView;
    }

    /** The list's own adapter (without the footer), or null before one is set. */
    public RecyclerView.Adapter getAdapter() {
        return footerAdapter == null ? null : footerAdapter.inner;
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    public void setAdapter(RecyclerView.Adapter adapter) {
        // Each call makes a new wrapper with no footer, so a footer state shown before is dropped.
        footerAdapter = new FooterAdapter(adapter);
        recyclerView.setAdapter(footerAdapter);
    }

    public void setSwipeRefreshEnabled(boolean enabled) {
        swipeRefreshLayout.setEnabled(enabled);
    }

    @Override
    protected void applyLayout(LayoutBuilder builder) {
        switch (builder.type) {
            case GRID:
                // A plain grid would give the footer row one cell. The lookup below makes it span
                // the whole row.
                GridLayoutManager grid = new GridLayoutManager(getContext(), builder.spanCount);
                grid.setSpanSizeLookup(new FooterSpanSizeLookup(grid));
                recyclerView.setLayoutManager(grid);
                break;
            case STAGGERED_GRID:
                recyclerView.setLayoutManager(new RecyclerPaginatedView$2(this, builder.spanCount, StaggeredGridLayoutManager.VERTICAL));
                break;
            default:
                recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        }
    }

    @Override
    protected void showOnly(View view) {
        // A view that is not one of the four hides all of them.
        View[] all = {swipeRefreshLayout, loadingView, errorView, emptyView};
        for (View v : all) {
            v.setVisibility(v == view ? VISIBLE : GONE);
        }
    }

    @Override
    public void showLoading() {
        showOnly(loadingView);
    }

    /** The error view; a list that shows rows keeps them, telling the error in a toast and in its footer. */
    @Override
    public void showError() {
        reloadFailed = true;
        // With rows already shown, for example a later refresh that failed, the rows stay and the
        // error goes to the footer and a toast. With no adapter or no rows, the full error view
        // replaces the list.
        if (footerAdapter != null && footerAdapter.inner.getItemCount() > 0) {
            showOnly(swipeRefreshLayout);
            setFooter(FOOTER_ERROR);
            ToastUtils.show(R.string.lists_error);
        } else {
            showOnly(errorView);
        }
    }

    /** The list, or the empty view when the list has no items. */
    @Override
    public void showList() {
        reloadFailed = false;
        // With no adapter set the list counts as empty, so the empty text shows.
        boolean empty = footerAdapter == null || footerAdapter.inner.getItemCount() == 0;
        showOnly(empty ? emptyView : swipeRefreshLayout);
    }

    @Override
    public void showFooterLoading() {
        setFooter(FOOTER_LOADING);
    }

    @Override
    public void showFooterError() {
        setFooter(FOOTER_ERROR);
    }

    @Override
    public void hideFooter() {
        setFooter(FOOTER_NONE);
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        swipeRefreshLayout.setRefreshing(refreshing);
    }

    int getFooterState() {
        // Reads NONE until an adapter is set.
        return footerAdapter != null ? footerAdapter.footer : FOOTER_NONE;
    }

    private void setFooter(int footer) {
        // Footer calls made before setAdapter are ignored.
        if (footerAdapter != null) {
            footerAdapter.setFooter(footer);
        }
    }

    private class ScrollListener extends RecyclerView.OnScrollListener {
        @Override
        public void onScrolled(RecyclerView view, int dx, int dy) {
            // Told after the pass that scrolled or laid the list out: a page asked for changes the adapter (its footer),
            // and a change made inside a layout pass's callback is left pending with no layout to apply it.
            view.post(() -> {
                // Checked again inside the posted runnable because the helper or adapter may
                // change before it runs. The count passed is the inner count, without the footer,
                // but the visible positions come from the RecyclerView and can include it. With 20
                // items and a footer, the last visible position can be 20.
                if (helper != null && footerAdapter != null) {
                    helper.onScrolled(footerAdapter.inner.getItemCount(), RecyclerViewUtil.getFirstVisiblePosition(view),
                            RecyclerViewUtil.getLastVisiblePosition(view), dx, dy);
                }
            });
        }

        @Override
        public void onScrollStateChanged(RecyclerView view, int newState) {
            if (helper != null) helper.onScrollStateChanged(newState);
        }
    }

    private class FooterSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
        private final GridLayoutManager grid;

        FooterSpanSizeLookup(GridLayoutManager grid) {
            this.grid = grid;
        }

        @Override
        public int getSpanSize(int position) {
            // With spanCount 3 and 7 items plus a footer, position 7 gets a span of 3 and every
            // other position gets 1.
            return footerAdapter != null && footerAdapter.isFooter(position) ? grid.getSpanCount() : 1;
        }
    }

    /** Shows the adapter's items and, under them, the footer row. */
    private class FooterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * Negative values chosen to stay apart from the inner adapter's view types. An inner type
         * equal to either one would be taken for a footer.
         */
        private static final int TYPE_LOADING = -1001;
        private static final int TYPE_ERROR = -1002;
        final RecyclerView.Adapter<RecyclerView.ViewHolder> inner;
        int footer = FOOTER_NONE;

        FooterAdapter(RecyclerView.Adapter<RecyclerView.ViewHolder> inner) {
            this.inner = inner;
            // The footer always sits after the inner items, so inner positions map 1:1 and changes
            // can be passed on at the same positions.
            inner.registerAdapterDataObserver(new ForwardingObserver());
        }

        void setFooter(int footer) {
            // Setting the same state again does nothing, so no extra row animation runs.
            if (this.footer == footer) return;
            // The footer row's position is the inner count, both before and after the change.
            int position = inner.getItemCount();
            if (this.footer == FOOTER_NONE) {
                // The field is set before each notify so that getItemCount already reflects the
                // new row count. NONE to a state inserts a row, a state to NONE removes it, and
                // LOADING to ERROR or back rebinds it in place.
                this.footer = footer;
                notifyItemInserted(position);
            } else if (footer == FOOTER_NONE) {
                this.footer = footer;
                notifyItemRemoved(position);
            } else {
                this.footer = footer;
                notifyItemChanged(position);
            }
        }

        boolean isFooter(int position) {
            // With 5 inner items, position 5 is the footer only while the state is not NONE.
            return footer != FOOTER_NONE && position == inner.getItemCount();
        }

        @Override
        public int getItemCount() {
            return inner.getItemCount() + (footer != FOOTER_NONE ? 1 : 0);
        }

        @Override
        public int getItemViewType(int position) {
            if (isFooter(position)) return footer == FOOTER_LOADING ? TYPE_LOADING : TYPE_ERROR;
            return inner.getItemViewType(position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == TYPE_LOADING) {
                return new LoadingViewHolder(parent.getContext(), parent, footerLoadingViewProvider);
            }
            if (viewType == TYPE_ERROR) {
                // Retry from the footer. If the first page failed, the footer switches to loading
                // and the refresh action runs. Otherwise only the next page is asked for.
                return new ErrorViewHolder(parent.getContext(), parent, footerErrorViewProvider, () -> {
                    if (helper != null && reloadFailed) {
                        reloadFailed = false;
                        setFooter(FOOTER_LOADING);
                        helper.getRefreshAction().invoke();
                    } else if (helper != null) {
                        helper.loadNext();
                    }
                });
            }
            return inner.onCreateViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Footer holders are not bound: their providers build their content when the holder is
            // created.
            if (!isFooter(position)) inner.onBindViewHolder(holder, position);
        }

        private class ForwardingObserver extends RecyclerView.AdapterDataObserver {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
                // If rows arrive while the full error view shows after a failed first page,
                // showError runs again. Now that the list has rows, it switches to the list with
                // an error footer.
                if (reloadFailed && errorView.getVisibility() == VISIBLE) showError();
            }

            @Override
            public void onItemRangeChanged(int start, int count) {
                notifyItemRangeChanged(start, count);
            }

            @Override
            public void onItemRangeChanged(int start, int count, Object payload) {
                notifyItemRangeChanged(start, count, payload);
            }

            @Override
            public void onItemRangeInserted(int start, int count) {
                notifyItemRangeInserted(start, count);
                // Rows shown after the first page failed (a kept page) replace the error view.
                if (reloadFailed && errorView.getVisibility() == VISIBLE) showError();
            }

            @Override
            public void onItemRangeRemoved(int start, int count) {
                notifyItemRangeRemoved(start, count);
            }

            @Override
            public void onItemRangeMoved(int from, int to, int count) {
                // A move is passed on as a full change rather than a range move.
                notifyDataSetChanged();
            }
        }
    }
}
