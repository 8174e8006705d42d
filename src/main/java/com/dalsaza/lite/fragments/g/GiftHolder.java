/*
 * Binds one GiftCategory to a horizontal RecyclerView. Each holder owns its own GiftsAdapter, bind
 * swaps in the section's gift list, and GiftItemHolder draws each gift from the layout
 * gifts_catalog_gift.
 */
package com.dalsaza.lite.fragments.g;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vk.imageloader.view.VKImageView;
import com.dalsaza.lite.R;
import com.dalsaza.lite.api.models.CatalogedGift;
import com.dalsaza.lite.api.models.GiftCategory;
import com.dalsaza.lite.ui.holder.RecyclerHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * A section's second row: its gifts in a row that scrolls sideways (the row's view is that
 * list).
 */
class GiftHolder extends RecyclerHolder<GiftCategory> {
    private final GiftsAdapter gifts = new GiftsAdapter();

    GiftHolder(GiftsCatalogFragment fragment, ViewGroup parent) {
        super(new RecyclerView(parent.getContext()));
        // The view passed to super is this RecyclerView, so itemView can be cast back to it.
        RecyclerView list = (RecyclerView) itemView;
        list.setLayoutManager(new LinearLayoutManager(parent.getContext(), LinearLayoutManager.HORIZONTAL, false));
        list.setAdapter(gifts);
    }

    @Override
    public void bind(GiftCategory section) {
        // The section's list is used as is, not copied. notifyDataSetChanged redraws the whole
        // row, because a recycled holder may have shown another section before.
        gifts.items = section.gifts;
        gifts.notifyDataSetChanged();
    }

    /** The section's gifts. */
    private static class GiftsAdapter extends RecyclerView.Adapter<GiftItemHolder> {
        /**
         * Starts empty, so the row counts zero gifts before its first bind.
         */
        List<CatalogedGift> items = new ArrayList<>();

        @Override
        public GiftItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new GiftItemHolder(parent);
        }

        @Override
        public void onBindViewHolder(GiftItemHolder holder, int position) {
            holder.bindItem(items.get(position));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }

    /** One gift: its picture and its price in votes. */
    private static class GiftItemHolder extends RecyclerHolder<CatalogedGift> {
        private final VKImageView image;
        private final TextView price;

        GiftItemHolder(ViewGroup parent) {
            super(R.layout.gifts_catalog_gift, parent);
            image = itemView.findViewById(R.id.gifts_gift_image);
            price = itemView.findViewById(R.id.gifts_gift_price);
        }

        @Override
        public void bind(CatalogedGift gift) {
            image.load(gift.thumb);
            // The price both picks the plural form and is the number put in the text; e.g. a price
            // of 5 chooses the form for 5 and shows 5.
            price.setText(getQuantityString(R.plurals.gifts_price, gift.price, gift.price));
        }
    }
}
