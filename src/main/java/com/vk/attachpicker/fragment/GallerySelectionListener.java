/*
 * Forwards gallery selection changes to photo-attach analytics: a selection records the item's
 * uri, its selection number and an expanded flag, and a deselection removes the uri.
 */
package com.vk.attachpicker.fragment;

import com.vk.attachpicker.SelectionContext;
import com.vk.attachpicker.analytics.PhotoAttachesAnalytics;
import com.vk.mediastore.system.MediaStoreEntry;

class GallerySelectionListener implements SelectionContext.SelectionListener {
    final GalleryFragment fragment;

    GallerySelectionListener(GalleryFragment galleryFragment) {
        this.fragment = galleryFragment;
    }

    public void onEntrySelected(int selectionNumber, MediaStoreEntry item) {
        // The expanded flag is false when GalleryFragment.l returns null, so a selection is still
        // recorded in that case.
        PhotoAttachesAnalytics.INSTANCE.addSelection(selectionNumber, (GalleryFragment.l(this.fragment) != null && GalleryFragment.l(this.fragment).isExpanded()), item.uri);
    }

    public void onEntryDeselected(MediaStoreEntry item) {
        PhotoAttachesAnalytics.INSTANCE.removeSelection(item.uri);
    }
}
