/*
 * Adds an 8dp vertical gap around groups in the search fragment's list: the first item of a group
 * gets the gap above it, the last item gets it below, and other items keep the base decoration's
 * offsets.
 */
package com.vk.fave.fragments;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.vk.core.util.Screen;

public final class SpacingDecoration extends RecyclerView.ItemDecoration {
    final FaveSearchFragment fragment;
    private final int spacing = Screen.dp(8);

    SpacingDecoration(FaveSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        if (parent != null) {
            int childAdapterPos = parent.getChildAdapterPosition(view);
            // First-in-group is checked before last-in-group, so an item that is both, as in a
            // one-item group, gets only the top gap.
            if (FaveSearchFragment.getAdapter(this.fragment).isFirstInGroup(childAdapterPos)) {
                if (outRect != null) {
                    outRect.set(0, this.spacing, 0, 0);
                }
            } else if (FaveSearchFragment.getAdapter(this.fragment).isLastInGroup(childAdapterPos) && outRect != null) {
                outRect.set(0, 0, 0, this.spacing);
            }
        }
    }
}
