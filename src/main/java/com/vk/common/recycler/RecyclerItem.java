package com.vk.common.recycler;

/**
 * An item of a list with several kinds of rows; the adapter picks its row by the view type.
 */
public abstract class RecyclerItem {
    public abstract int getViewType();
}
