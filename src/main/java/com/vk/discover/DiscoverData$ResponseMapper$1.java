/*
 * A Callable that builds a DiscoverItemsResponse from a list of item containers when call() runs.
 */
package com.vk.discover;

import java.util.Collection;
import java.util.List;
import java.util.concurrent.Callable;

final class DiscoverData$ResponseMapper$1<V> implements Callable {
    final List containers;

    DiscoverData$ResponseMapper$1(List list) {
        this.containers = list;
    }

    public final DiscoverItemsResponse createResponse() {
        // Only the first container is read: an empty list throws IndexOutOfBoundsException, and
        // any later containers are ignored.
        DiscoverItemsContainer discoverItemsContainer = (DiscoverItemsContainer) this.containers.get(0);
        // The showed flag, the items, the total and the next-from marker all come from that one
        // container.
        DiscoverItemsResponse discoverItemsResponse = new DiscoverItemsResponse(discoverItemsContainer.getInfo().isShowed());
        discoverItemsResponse.addAll((Collection) discoverItemsContainer.getItems());
        discoverItemsResponse.setTotal(discoverItemsContainer.getInfo().getTotal());
        discoverItemsResponse.setNextFrom(discoverItemsContainer.getInfo().getNextFrom());
        return discoverItemsResponse;
    }

    @Override
    public final DiscoverItemsResponse call() {
        return createResponse();
    }
}
