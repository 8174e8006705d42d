/*
 * Search view wrapper for the news search fragment that closes the fragment whenever the search
 * view collapses.
 */
package com.dalsaza.lite.fragments;

import android.app.Activity;

import com.dalsaza.lite.ui.SearchViewWrapper;

class NewsSearchFragment$1 extends SearchViewWrapper {
    final NewsSearchFragment fragment;

    NewsSearchFragment$1(NewsSearchFragment fragment, Activity activity, SearchViewWrapper.SearchQueryListener listener) {
        super(activity, listener);
        this.fragment = fragment;
    }

    @Override
    public void setExpanded(boolean expanded) {
        super.setExpanded(expanded);
        // The fragment is finished only on collapse, and only while it still has an activity, so a
        // collapse after detaching does not call finish.
        if (!expanded && this.fragment.getActivity() != null) {
            this.fragment.finish();
        }
    }
}
