/*
 * Sharing-dialog presenter for searching targets. It shows the search field, searches as the user
 * types after a 300 ms pause, and hands control back to CommonPresenter when a target is tapped or
 * back is pressed. The query is stored in the shared target list, so setupViews restores results
 * mode and the earlier results when the presenter is rebuilt. Loader callbacks update the list
 * only when they match the field: full targets while the query is empty, search results otherwise.
 */
package com.vk.sharing;

import android.text.TextUtils;

import com.vk.sharing.target.Target;

import java.util.ArrayList;

final class DialogSearchPresenter extends BasePresenter {
    /**
     * One instance is reused so that removeCallbacks can cancel a pending search before a new one
     * is posted.
     */
    private final Runnable searchRunnable = new SearchRunnable();

    /* Runs the search for the current query after the input delay. */
    class SearchRunnable implements Runnable {
        SearchRunnable() {
        }

        @Override
        public void run() {
            // Skipped while the loader is busy. The query is read at run time, so the latest text
            // is the one searched.
            if (!DialogSearchPresenter.this.loader.isLoading()) {
                DialogSearchPresenter.this.loader.search(DialogSearchPresenter.this.targets.getQuery());
                DialogSearchPresenter.this.view.showProgress();
            }
        }
    }

    /**
     * Built straight from the host, without putting the view into search mode.
     */
    DialogSearchPresenter(SharingHost sharingHost) {
        super(sharingHost);
        setupViews();
    }

    /**
     * Coming from CommonPresenter, the view enters search mode before it is set up.
     */
    DialogSearchPresenter(CommonPresenter presenter) {
        super(presenter);
        this.view.enterSearchMode();
        KitKatTransitions.beginTransition(this.view);
        setupViews();
    }

    private void setupViews() {
        this.view.setEmptyText(getText(2131822575, new Object[0]));
        this.view.setErrorMessage(getText(2131823337, new Object[0]));
        this.view.hideTitle();
        this.view.showSearchField();
        this.view.focusSearchField();
        this.view.setSearchHint(getText(2131823340, new Object[0]));
        this.view.hideActions();
        // A non-empty stored query restores results mode, the query text and the earlier search
        // results.
        if (this.targets.isLoaded()) {
            if (TextUtils.isEmpty(this.targets.getQuery())) {
                this.view.setTargets(this.targets.getTargets());
            } else {
                this.view.enterResultsMode();
                this.view.setSearchQuery(this.targets.getQuery());
                this.view.setTargets(this.targets.getSearchResults());
            }
            this.view.showContent();
        } else {
            if (!this.loader.isLoading()) {
                this.loader.load(0);
            }
            this.view.showProgress();
        }
    }

    @Override
    public void onTargetSelected(Target target, int index) {
        this.host.replacePresenter(new CommonPresenter(this, target));
    }

    @Override
    public void onQueryChanged(String query) {
        super.onQueryChanged(query);
        // An empty query cancels any pending search and returns to the full list, scrolled to the
        // top.
        if (TextUtils.isEmpty(query)) {
            this.view.removeCallbacks(this.searchRunnable);
            this.view.exitResultsMode();
            this.view.setTargets(this.targets.getTargets());
            this.view.showContent();
            this.view.scrollToTop();
            return;
        }
        this.view.enterResultsMode();
        this.view.removeCallbacks(this.searchRunnable);
        // Each keystroke cancels the pending search and reschedules it, so a search runs only
        // after 300 ms without typing; three letters typed 100 ms apart send one search.
        this.view.postDelayed(this.searchRunnable, 300);
    }

    @Override
    public void onTargetsLoaded(ArrayList<Target> targets) {
        super.onTargetsLoaded(targets);
        // Pages always reach the base class, but they are shown only while no query is entered.
        if (this.view.isSearchQueryEmpty()) {
            this.view.setTargets(this.targets.getTargets());
            this.view.showContent();
        }
    }

    @Override
    public void onSearchResultsLoaded(ArrayList<Target> targets) {
        super.onSearchResultsLoaded(targets);
        // Results that arrive after the field was cleared are stored but not shown.
        if (!this.view.isSearchQueryEmpty()) {
            this.view.setTargets(this.targets.getSearchResults());
            this.view.showContent();
            this.view.scrollToTop();
        }
    }

    @Override
    public void onBack() {
        // Back returns to the main presenter with no new selection.
        this.host.replacePresenter(new CommonPresenter(this, null));
    }

    @Override
    public void onRetry() {
        // Retry loads the full target list from the current count, not the search.
        if (!this.loader.isLoading()) {
            this.loader.load(this.targets.getCount());
            this.view.showProgress();
        }
    }
}
