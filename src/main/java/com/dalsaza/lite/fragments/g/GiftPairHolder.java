/*
 * Shows a GiftCategory's title and gift count from the layout gifts_catalog_section. The size of
 * the section's gift list picks the plural form and is also the number shown, so a section of 1
 * gift and one of 12 read differently.
 */
package com.dalsaza.lite.fragments.g;

import android.view.ViewGroup;
import android.widget.TextView;

import com.dalsaza.lite.R;
import com.dalsaza.lite.api.models.GiftCategory;
import com.dalsaza.lite.ui.holder.RecyclerHolder;

/**
 * A section's first row: its title and the number of its gifts.
 */
class GiftPairHolder extends RecyclerHolder<GiftCategory> {
    private final TextView title;
    private final TextView count;

    GiftPairHolder(GiftsCatalogFragment fragment, ViewGroup parent) {
        super(R.layout.gifts_catalog_section, parent);
        title = itemView.findViewById(R.id.gifts_section_title);
        count = itemView.findViewById(R.id.gifts_section_count);
    }

    @Override
    public void bind(GiftCategory section) {
        title.setText(section.title);
        count.setText(getQuantityString(R.plurals.gifts_count, section.gifts.size(), section.gifts.size()));
    }
}
