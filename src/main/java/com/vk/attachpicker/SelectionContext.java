package com.vk.attachpicker;

import com.vk.mediastore.system.MediaStoreEntry;

import java.util.ArrayList;
import java.util.List;

/**
 * The picker's selected entries, in the order they were picked, at most maxCount.
 */
public class SelectionContext {
    public interface SelectionListener {
        void onEntrySelected(int selectionNumber, MediaStoreEntry item);

        void onEntryDeselected(MediaStoreEntry item);
    }

    private final List<MediaStoreEntry> selected = new ArrayList<>();
    private final int maxCount;
    private SelectionListener listener;

    public SelectionContext(int maxCount) {
        this.maxCount = maxCount;
    }

    public void setListener(SelectionListener listener) {
        this.listener = listener;
    }

    /** Deselects a selected entry, else selects it; false when the selection is full. */
    public boolean toggle(MediaStoreEntry entry) {
        if (selected.remove(entry)) {
            if (listener != null) listener.onEntryDeselected(entry);
            return true;
        }
        if (selected.size() >= maxCount) return false;
        selected.add(entry);
        if (listener != null) listener.onEntrySelected(selected.size(), entry);
        return true;
    }

    /** The entry's selection number from 1, or 0 when it is not selected. */
    public int numberOf(MediaStoreEntry entry) {
        return selected.indexOf(entry) + 1;
    }

    public List<MediaStoreEntry> getSelected() {
        return selected;
    }
}
