package com.vk.sharing.target;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;

/**
 * The share sheet's recipients: the pages loaded so far, the search query and its results, and
 * the selection (kept in the order of selecting, across the list and the search).
 */
public final class Targets {
    private final ArrayList<Target> targets = new ArrayList<>();
    private final LinkedHashSet<Target> selected = new LinkedHashSet<>();
    private ArrayList<Target> searchResults;
    private String query = "";
    private boolean loaded;
    private boolean endReached;

    public void addTargets(Collection<Target> page) {
        for (Target t : page) {
            if (!targets.contains(t)) targets.add(t);
        }
        loaded = true;
    }

    public void add(Target target) {
        targets.add(target);
    }

    public boolean contains(Target target) {
        return targets.contains(target);
    }

    public List<Target> getTargets() {
        return targets;
    }

    public int getCount() {
        return targets.size();
    }

    public boolean isLoaded() {
        return loaded;
    }

    public boolean isEndReached() {
        return endReached;
    }

    public void setEndReached(boolean endReached) {
        this.endReached = endReached;
    }

    /** Drops the pages, so the list loads again from the start; the selection stays. */
    public void reset() {
        targets.clear();
        loaded = false;
        endReached = false;
    }

    public String getQuery() {
        return query;
    }

    public void setQuery(String query) {
        this.query = query;
    }

    public List<Target> getSearchResults() {
        return searchResults;
    }

    public void setSearchResults(ArrayList<Target> results) {
        searchResults = results;
    }

    public boolean isSearchLoaded() {
        return searchResults != null;
    }

    public void select(Target target) {
        selected.add(target);
    }

    public void deselect(Collection<Target> targets) {
        selected.removeAll(targets);
    }

    /** Selects the target, or deselects it when it is selected. */
    public void toggle(Target target) {
        if (!selected.remove(target)) selected.add(target);
    }

    public boolean isSelected(Target target) {
        return selected.contains(target);
    }

    public int getSelectedCount() {
        return selected.size();
    }

    public List<Target> getSelected() {
        return new ArrayList<>(selected);
    }
}
