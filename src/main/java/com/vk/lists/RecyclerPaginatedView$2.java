package com.vk.lists;

import android.support.v7.widget.StaggeredGridLayoutManager;

/**
 * Staggered grid layout manager with the given span count and orientation that reports no support
 * for predictive item animations.
 */
class RecyclerPaginatedView$2 extends StaggeredGridLayoutManager {
    RecyclerPaginatedView$2(RecyclerPaginatedView view, int spanCount, int orientation) {
        super(spanCount, orientation);
    }

    public boolean supportsPredictiveItemAnimations() {
        return false;
    }
}
