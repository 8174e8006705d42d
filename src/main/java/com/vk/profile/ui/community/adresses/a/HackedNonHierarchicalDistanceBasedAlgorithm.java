package com.vk.profile.ui.community.adresses.a;

import com.google.maps.android.a.a.a_2;
import com.google.maps.android.a.a.d;
import com.google.maps.android.a.b_2;
import com.google.maps.android.c.b;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class HackedNonHierarchicalDistanceBasedAlgorithm<T extends b_2> implements a_2<T> {
    /**
     * Shared scale of 1.0, exposed through getUnitScale.
     */
    private static final b unitScale = new b(1.0d);
    private T currentItem;
    private final Collection<QuadTreeItem<T>> items = new ArrayList<>();
    /**
     * Built with bounds 0 to 1 on both axes. Item points, gridSize and the search boxes all use
     * these units.
     */
    private final com.google.maps.android.d.a_2<QuadTreeItem<T>> quadTree = new com.google.maps.android.d.a_2(0.0d, 1.0d, 0.0d, 1.0d);

    static b getUnitScale() {
        return unitScale;
    }

    @Override
    public Set<? extends com.google.maps.android.a.a_2<T>> a(double zoom) {
        // The zoom is truncated, so 3.0 and 3.9 give the same grid.
        double discreteZoom = (double) ((int) zoom);
        // Example: zoom 3 gives 35 / 8 / 256 ≈ 0.0171, and each step up in zoom halves it.
        double gridSize = (35.0d / Math.pow(2.0d, discreteZoom)) / 256.0d;
        Set<QuadTreeItem<T>> visitedCandidates = new HashSet<>();
        Set<com.google.maps.android.a.a_2<T>> results = new HashSet<>();
        Map<QuadTreeItem<T>, Double> distanceToCluster = new HashMap<>();
        Map<QuadTreeItem<T>, d<T>> itemToCluster = new HashMap<>();
        // Reads items and quadTree under the lock that add and clear take, so both collections
        // stay in step during the pass.
        synchronized (this.quadTree) {
            // Insertion order decides which candidate starts a cluster and which ones are taken
            // into it.
            for (QuadTreeItem<T> candidate : this.items) {
                if (!visitedCandidates.contains(candidate)) {
                    // Compared by reference. The current item stays in the quad tree, so a
                    // neighbour's search can still pull it into that neighbour's cluster.
                    if (QuadTreeItem.itemOf(candidate) == this.currentItem) {
                        // The current item gets a cluster of its own position and is not marked as visited.
                        d<T> result = new d<>(QuadTreeItem.itemOf(candidate).a());
                        results.add(result);
                    } else {
                        // The search box has side gridSize, centred on the candidate, so each side
                        // reaches gridSize / 2 from it.
                        com.google.maps.android.b.a_2 searchBounds = boundsAround(candidate.d(), gridSize);
                        Collection<QuadTreeItem<T>> clusterItems = this.quadTree.a(searchBounds);
                        // A size of 1 means nothing else is in the box, so the candidate becomes a
                        // result on its own, at distance 0.
                        if (clusterItems.size() == 1) {
                            results.add(candidate);
                            visitedCandidates.add(candidate);
                            distanceToCluster.put(candidate, 0.0d);
                        } else {
                            d<T> cluster = new d<>(QuadTreeItem.itemOf(candidate).a());
                            results.add(cluster);
                            for (QuadTreeItem<T> clusterItem : clusterItems) {
                                Double existingDistance = distanceToCluster.get(clusterItem);
                                double distance = squaredDistance(clusterItem.d(), candidate.d());
                                if (existingDistance != null) {
                                    // An item stays in its previous cluster unless this one is at least as close.
                                    if (!(existingDistance >= distance)) {
                                        continue;
                                    }
                                    // Removes the item from the cluster that held it before it is
                                    // added to this one.
                                    itemToCluster.get(clusterItem).b(QuadTreeItem.itemOf(clusterItem));
                                }
                                distanceToCluster.put(clusterItem, distance);
                                cluster.a(QuadTreeItem.itemOf(clusterItem));
                                itemToCluster.put(clusterItem, cluster);
                            }
                            // Every item in the box is marked visited, even one that stayed in an
                            // earlier cluster, so none of them starts a cluster of its own later.
                            visitedCandidates.addAll(clusterItems);
                        }
                    }
                }
            }
        }
        return results;
    }

    private double squaredDistance(com.google.maps.android.b.b p1, com.google.maps.android.b.b p2) {
        double dx = p1.a - p2.a;
        double dy = p1.b - p2.b;
        // Squared distance is enough for comparing, so no square root is taken.
        return (dx * dx) + (dy * dy);
    }

    private com.google.maps.android.b.a_2 boundsAround(com.google.maps.android.b.b point, double size) {
        double d = 2.0d;
        return new com.google.maps.android.b.a_2(point.a - (size / d), (size / d) + point.a, point.b - (size / d), (size / d) + point.b);
    }

    @Override
    public void a(Collection<T> items) {
        for (b_2 item : items) {
            // Each item takes the lock separately, so a concurrent clustering pass can see only
            // part of the batch.
            a((T) item);
        }
    }

    @Override
    public void a(T item) {
        QuadTreeItem<T> quadItem = new QuadTreeItem<>(item, null);
        synchronized (this.quadTree) {
            // The list and the tree are updated together under one lock, so the clustering pass
            // sees each item in both or in neither.
            this.items.add(quadItem);
            this.quadTree.a(quadItem);
        }
    }

    @Override
    public void a() {
        synchronized (this.quadTree) {
            this.items.clear();
            this.quadTree.a();
        }
    }

    @Override
    public Collection<T> b() {
        // Returns a new list, filled under the lock, so the caller can iterate it without holding
        // the lock.
        List<T> results = new ArrayList<>();
        synchronized (this.quadTree) {
            for (QuadTreeItem<T> quadItem : this.items) {
                results.add(QuadTreeItem.itemOf(quadItem));
            }
        }
        return results;
    }
}
