/*
 * A list of DiscoverItem entries that also carries a showed flag fixed at construction.
 */
package com.vk.discover;

import com.vk.dto.discover.DiscoverItem;
import com.dalsaza.lite.data.VKList;

public final class DiscoverItemsResponse extends VKList<DiscoverItem> {
    private final boolean showed;

    public DiscoverItemsResponse(boolean showed) {
        this.showed = showed;
    }

    public final boolean isShowed() {
        return this.showed;
    }

    /**
     * Typed form of contains, reached after the type screen; the other ...Item methods below play
     * the same role for their lookups.
     */
    public boolean containsItem(DiscoverItem item) {
        return super.contains(item);
    }

    public int indexOfItem(DiscoverItem item) {
        return super.indexOf(item);
    }

    public int lastIndexOfItem(DiscoverItem item) {
        return super.lastIndexOf(item);
    }

    /**
     * Routes through getSize, which returns the underlying list's count.
     */
    @Override
    public final int size() {
        return getSize();
    }

    public int getSize() {
        return super.size();
    }

    public boolean removeItem(DiscoverItem item) {
        return super.remove(item);
    }

    // null is passed on; objects of other types are never members
    @Override
    public final boolean contains(Object o) {
        if (o == null || o instanceof DiscoverItem) {
            return containsItem((DiscoverItem) o);
        }
        return false;
    }

    /**
     * Same type screen as contains: null is forwarded, and any non-DiscoverItem gives -1 without a
     * search.
     */
    @Override
    public final int indexOf(Object o) {
        if (o == null || o instanceof DiscoverItem) {
            return indexOfItem((DiscoverItem) o);
        }
        return -1;
    }

    /**
     * Like indexOf, but searches from the end.
     */
    @Override
    public final int lastIndexOf(Object o) {
        if (o == null || o instanceof DiscoverItem) {
            return lastIndexOfItem((DiscoverItem) o);
        }
        return -1;
    }

    /**
     * A non-DiscoverItem returns false and leaves the list unchanged; null and DiscoverItem values
     * go to removeItem.
     */
    @Override
    public final boolean remove(Object o) {
        if (o == null || o instanceof DiscoverItem) {
            return removeItem((DiscoverItem) o);
        }
        return false;
    }
}
