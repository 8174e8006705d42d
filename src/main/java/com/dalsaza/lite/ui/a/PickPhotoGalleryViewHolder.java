package com.dalsaza.lite.ui.a;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.vk.mediastore.system.MediaStoreEntry;

/**
 * The recent photos row's last cell, which opens the whole gallery.
 */
public class PickPhotoGalleryViewHolder extends RecyclerView.ViewHolder {
    public PickPhotoGalleryViewHolder(View view) {
        super(view);
    }

    /** The cell shows the gallery label whatever entry it is bound to. */
    public void bind(MediaStoreEntry entry) {
    }
}
