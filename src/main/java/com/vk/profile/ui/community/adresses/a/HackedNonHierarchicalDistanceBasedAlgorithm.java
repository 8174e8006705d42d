/*
 * Grid-distance clustering for the map clustering library, in which one chosen item also gets a
 * cluster of its own. Items are kept both in an insertion-ordered list and in a quadtree over the
 * unit square, and every read and write locks on the quadtree so the two stay in step. getClusters
 * walks the list and searches a square around each unvisited item. An item with no neighbours is
 * returned as its own wrapper. Otherwise a cluster is centred on the item, and neighbours already
 * in an earlier cluster move to it when it is at least as close.
 */
package com.vk.profile.ui.community.adresses.a;

import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterItem;
import com.google.maps.android.clustering.algo.Algorithm;
import com.google.maps.android.clustering.algo.StaticCluster;
import com.google.maps.android.geometry.Bounds;
import com.google.maps.android.geometry.Point;
import com.google.maps.android.projection.SphericalMercatorProjection;
import com.google.maps.android.quadtree.PointQuadTree;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class HackedNonHierarchicalDistanceBasedAlgorithm<T extends ClusterItem> implements Algorithm<T> {
    /**
     * Projection with a world width of 1, matching the quadtree's 0..1 bounds; reachable through
     * getUnitScale.
     */
    private static final SphericalMercatorProjection unitScale = new SphericalMercatorProjection(1.0d);
    /**
     * Compared by reference (==) in getClusters, so it must be the very object that was added.
     */
    private T currentItem;
    /**
     * getClusters iterates this list in insertion order, so an earlier item becomes a cluster
     * centre before its later neighbours can.
     */
    private final Collection<QuadTreeItem<T>> items = new ArrayList<>();
    /**
     * Spatial index used for neighbour searches; it is also the lock that guards both collections.
     */
    private final PointQuadTree<QuadTreeItem<T>> quadTree = new PointQuadTree<>(0.0d, 1.0d, 0.0d, 1.0d);

    /** The item that gets a cluster of its own (the selected one); null for none. */
    public void setCurrentItem(T item) {
        this.currentItem = item;
    }

    static SphericalMercatorProjection getUnitScale() {
        return unitScale;
    }

    @Override
    public Set<? extends Cluster<T>> getClusters(double zoom) {
        // The cast truncates, so zoom 10.9 clusters exactly like zoom 10.
        double discreteZoom = (double) ((int) zoom);
        // 35 pixels of a 256-pixel tile at this zoom, in unit-world coordinates: zoom 0 gives
        // 35/256 ≈ 0.137, zoom 3 gives 35/8/256 ≈ 0.0171.
        double gridSize = (35.0d / Math.pow(2.0d, discreteZoom)) / 256.0d;
        // Items already placed in a cluster; they are skipped when their turn as a candidate
        // comes.
        Set<QuadTreeItem<T>> visitedCandidates = new HashSet<>();
        Set<Cluster<T>> results = new HashSet<>();
        // Squared distance from each placed item to its cluster's centre, with the cluster that
        // holds it; together they let a closer later cluster take the item over.
        Map<QuadTreeItem<T>, Double> distanceToCluster = new HashMap<>();
        Map<QuadTreeItem<T>, StaticCluster<T>> itemToCluster = new HashMap<>();
        synchronized (this.quadTree) {
            for (QuadTreeItem<T> candidate : this.items) {
                if (!visitedCandidates.contains(candidate)) {
                    if (QuadTreeItem.itemOf(candidate) == this.currentItem) {
                        // The current item gets a cluster of its own position and is not marked as visited.
                        StaticCluster<T> result = new StaticCluster<>(QuadTreeItem.itemOf(candidate).getPosition());
                        // No items are added to this cluster, so it holds only the position. The
                        // current item stays in the quadtree and is not marked visited, so it can
                        // still join another candidate's cluster.
                        results.add(result);
                    } else {
                        // Square of side gridSize centred on the candidate; at zoom 0 it reaches
                        // about ±0.068 around the point.
                        Bounds searchBounds = boundsAround(candidate.getPoint(), gridSize);
                        Collection<QuadTreeItem<T>> clusterItems = this.quadTree.search(searchBounds);
                        // The candidate lies at the centre of its own search square, so a size of
                        // 1 means it has no neighbours and becomes a single-item cluster.
                        if (clusterItems.size() == 1) {
                            results.add(candidate);
                            visitedCandidates.add(candidate);
                            // All search squares have the same size, so a later candidate whose
                            // square held this item would have fallen inside this one too.
                            distanceToCluster.put(candidate, 0.0d);
                        } else {
                            // The cluster is placed at the candidate's own position, not at the
                            // mean of its members.
                            StaticCluster<T> cluster = new StaticCluster<>(QuadTreeItem.itemOf(candidate).getPosition());
                            results.add(cluster);
                            for (QuadTreeItem<T> clusterItem : clusterItems) {
                                Double existingDistance = distanceToCluster.get(clusterItem);
                                // Comparing squared distances keeps the same order as true
                                // distances without taking a square root.
                                double distance = squaredDistance(clusterItem.getPoint(), candidate.getPoint());
                                if (existingDistance != null) {
                                    // An item stays in its previous cluster unless this one is at least as close.
                                    if (!(existingDistance >= distance)) {
                                        continue;
                                    }
                                    // Detaches the item from its earlier cluster first, so that it
                                    // is counted in only one cluster.
                                    itemToCluster.get(clusterItem).remove(QuadTreeItem.itemOf(clusterItem));
                                }
                                distanceToCluster.put(clusterItem, distance);
                                cluster.add(QuadTreeItem.itemOf(clusterItem));
                                itemToCluster.put(clusterItem, cluster);
                            }
                            // Every found item is marked visited, including ones that stayed in an
                            // earlier cluster, so none of them later starts a cluster of its own.
                            visitedCandidates.addAll(clusterItems);
                        }
                    }
                }
            }
        }
        return results;
    }

    private double squaredDistance(Point p1, Point p2) {
        double dx = p1.x - p2.x;
        double dy = p1.y - p2.y;
        return (dx * dx) + (dy * dy);
    }

    /**
     * Square of side size centred on point; e.g. point (0.5, 0.5) with size 0.1 spans 0.45 to 0.55
     * on both axes.
     */
    private Bounds boundsAround(Point point, double size) {
        double d = 2.0d;
        return new Bounds(point.x - (size / d), (size / d) + point.x, point.y - (size / d), (size / d) + point.y);
    }

    @Override
    public void addItems(Collection<T> items) {
        // Each item goes through addItem, which takes the lock once per item.
        for (ClusterItem item : items) {
            addItem((T) item);
        }
    }

    @Override
    public void addItem(T item) {
        QuadTreeItem<T> quadItem = new QuadTreeItem<>(item, null);
        // Both collections change under one lock, so getClusters never sees an item in one and not
        // the other.
        synchronized (this.quadTree) {
            this.items.add(quadItem);
            this.quadTree.add(quadItem);
        }
    }

    @Override
    public void removeItem(T item) {
        // ArrayList.remove matches by equals, so this fresh wrapper must equal the one stored for
        // the removal to succeed.
        QuadTreeItem<T> quadItem = new QuadTreeItem<>(item, null);
        synchronized (this.quadTree) {
            this.items.remove(quadItem);
            this.quadTree.remove(quadItem);
        }
    }

    @Override
    public void clearItems() {
        synchronized (this.quadTree) {
            this.items.clear();
            this.quadTree.clear();
        }
    }

    @Override
    public Collection<T> getItems() {
        // Builds a new list of the unwrapped items in insertion order while holding the lock.
        List<T> results = new ArrayList<>();
        synchronized (this.quadTree) {
            for (QuadTreeItem<T> quadItem : this.items) {
                results.add(QuadTreeItem.itemOf(quadItem));
            }
        }
        return results;
    }
}
