/*
 * Reads the first or last visible adapter position from a RecyclerView's layout manager. The
 * result is -1 when there is no layout manager or when its type is not handled.
 */
package com.vk.lists;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

public class RecyclerViewUtil {
    
    /**
     * A layout manager that implements LastVisiblePositionProvider reports its own value first.
     * Otherwise only LinearLayoutManager and its subclasses are read.
     */
    public static int getLastVisiblePosition(RecyclerView view) {
        RecyclerView.LayoutManager layoutManager = view.getLayoutManager();
        if (layoutManager != null) {
            if(layoutManager instanceof LastVisiblePositionProvider) {
                return ((LastVisiblePositionProvider) layoutManager).getLastVisiblePosition();
            } else {
                if (layoutManager.getClass() == LinearLayoutManager.class || layoutManager instanceof LinearLayoutManager) {
                    return ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
                }
            }
        }
        return -1;
    }

    /**
     * Unlike the last-position lookup, there is no provider hook here, so for example a staggered
     * grid layout manager always yields -1.
     */
    public static int getFirstVisiblePosition(RecyclerView view) {
        RecyclerView.LayoutManager layoutManager = view.getLayoutManager();
        if (layoutManager != null) {
            if(layoutManager.getClass() == LinearLayoutManager.class || layoutManager instanceof LinearLayoutManager) {
                return ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
            }
        }
        return -1;
    }
}
