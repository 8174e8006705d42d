// Stands in for Google's flexbox-layout library (not served): only the row parameters the
// attachments history sets; the app lays its grids out with RecyclerView's GridLayoutManager.
package com.google.android.flexbox;

import android.support.v7.widget.RecyclerView;

public class FlexboxLayoutManager {
    public static class LayoutParams extends RecyclerView.LayoutParams {
        public float flexGrow;
        public int order = 1;

        public LayoutParams(int width, int height) {
            super(width, height);
        }
    }
}
