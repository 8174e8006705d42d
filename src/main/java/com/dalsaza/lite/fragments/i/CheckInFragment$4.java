/*
 * Scroll listener for the check-in list. As soon as the list leaves the idle state, it hides the
 * soft keyboard and clears focus from the focused view. On every scroll step it calls the
 * fragment's scroll handler.
 */
package com.dalsaza.lite.fragments.i;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class CheckInFragment$4 extends RecyclerView.OnScrollListener {
    final CheckInFragment fragment;

    CheckInFragment$4(CheckInFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        View focus = fragment.getActivity().getCurrentFocus();
        // State 0 is RecyclerView's idle state, so both dragging and settling hide the keyboard;
        // if nothing has focus, nothing is done.
        if (newState != 0 && focus != null) {
            ((InputMethodManager) fragment.getActivity().getSystemService("input_method")).hideSoftInputFromWindow(focus.getWindowToken(), 0);
            focus.clearFocus();
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        CheckInFragment.handleScroll(fragment);
    }
}
