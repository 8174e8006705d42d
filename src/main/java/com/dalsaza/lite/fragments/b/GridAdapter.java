package com.dalsaza.lite.fragments.b;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.vk.core.fragments.FragmentImpl;
import com.dalsaza.lite.ui.holder.RecyclerHolder;

/**
 * A list shown in a grid: each row tells whether it spans the grid's whole width.
 */
public abstract class GridAdapter extends RecyclerView.Adapter<RecyclerHolder> {
    protected final FragmentImpl host;

    public GridAdapter(FragmentImpl host) {
        this.host = host;
    }

    public abstract int itemId(int position);

    public abstract boolean isFullSpan(int position);

    @Override
    public long getItemId(int position) {
        return itemId(position);
    }

    /**
     * Full-span rows take all spanCount columns, the others one column each.
     */
    public GridLayoutManager.SpanSizeLookup spanSizeLookup(final int spanCount) {
        return new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return isFullSpan(position) ? spanCount : 1;
            }
        };
    }
}
