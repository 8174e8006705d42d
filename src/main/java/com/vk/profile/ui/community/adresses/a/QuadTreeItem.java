package com.vk.profile.ui.community.adresses.a;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterItem;
import com.google.maps.android.geometry.Point;
import com.google.maps.android.quadtree.PointQuadTree;

import java.util.Collection;
import java.util.Collections;

/**
 * One item of HackedNonHierarchicalDistanceBasedAlgorithm: its point in the algorithm's unit
 * projection (for the quad tree), and a cluster of that item alone. Two are equal when they hold
 * the same item.
 */
final class QuadTreeItem<T extends ClusterItem> implements PointQuadTree.Item, Cluster<T> {
    private final T item;
    private final Point point;
    private final LatLng position;

    /** The second argument is not used. */
    QuadTreeItem(T item, Object unused) {
        this.item = item;
        this.position = item.getPosition();
        this.point = HackedNonHierarchicalDistanceBasedAlgorithm.getUnitScale().toPoint(position);
    }

    static <T extends ClusterItem> T itemOf(QuadTreeItem<T> quadItem) {
        return quadItem.item;
    }

    @Override
    public Point getPoint() {
        return point;
    }

    @Override
    public LatLng getPosition() {
        return position;
    }

    @Override
    public Collection<T> getItems() {
        return Collections.singleton(item);
    }

    @Override
    public int getSize() {
        return 1;
    }

    @Override
    public int hashCode() {
        return item.hashCode();
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof QuadTreeItem && ((QuadTreeItem<?>) other).item.equals(item);
    }
}
