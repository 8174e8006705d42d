/*
 * A holder whose view is a bare View with a minimum height from gifts_footer_height; bind does
 * nothing, as the row carries no data.
 */
package com.dalsaza.lite.fragments.g;

import android.view.View;
import android.view.ViewGroup;

import com.dalsaza.lite.R;
import com.dalsaza.lite.ui.holder.RecyclerHolder;

/**
 * The catalogue's last row: an empty space below the sections.
 */
class FooterHolder extends RecyclerHolder<Object> {

    FooterHolder(GiftsCatalogFragment fragment, ViewGroup parent) {
        super(new View(parent.getContext()));
        itemView.setMinimumHeight(parent.getResources().getDimensionPixelSize(R.dimen.gifts_footer_height));
    }

    @Override
    public void bind(Object item) {
    }
}
