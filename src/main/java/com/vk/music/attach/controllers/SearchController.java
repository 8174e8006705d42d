/*
 * Base for attach-music screens that search as the user types. A TextWatcher, added in onResume
 * and removed in onPause, reposts one Runnable on a main-thread Handler after each edit, so
 * subclasses' runSearch fires only once typing pauses. Text without visible characters calls
 * onQueryCleared instead. Any pending search is dropped on detach.
 */
package com.vk.music.attach.controllers;

import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

public abstract class SearchController extends AttachMusicController {
    private Handler handler = new Handler(Looper.getMainLooper());
    private Runnable searchRunnable = new SearchRunnable();
    private TextWatcher textWatcher = new QueryWatcher();

    class SearchRunnable implements Runnable {
        @Override
        public void run() {
            SearchController.this.runSearch();
        }
    }

    class QueryWatcher implements TextWatcher {
        public void afterTextChanged(Editable editable) {
            // Cancelling first keeps only the latest edit pending; typing abc quickly gives a
            // single search for abc.
            SearchController.this.handler.removeCallbacks(SearchController.this.searchRunnable);
            // Search runs 400 ms after the last edit
            if (TextUtils.isGraphic(editable)) {
                SearchController.this.handler.postDelayed(SearchController.this.searchRunnable, 400);
            } else {
                SearchController.this.onQueryCleared();
            }
        }

        public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        }

        public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        }
    }

    protected final String getQueryText() {
        // Trimmed, so a field holding "  rock " searches for rock.
        return getHost().getSearchField().getText().toString().trim();
    }

    @Override
    protected void onDetach() {
        super.onDetach();
        // Keeps a queued runSearch from firing after the controller leaves the host.
        this.handler.removeCallbacks(this.searchRunnable);
    }

    @Override
    public void onResume() {
        super.onResume();
        getHost().getSearchField().addTextChangedListener(this.textWatcher);
    }

    @Override
    public void onPause() {
        super.onPause();
        getHost().getSearchField().removeTextChangedListener(this.textWatcher);
    }

    protected abstract void runSearch();

    protected abstract void onQueryCleared();
}
