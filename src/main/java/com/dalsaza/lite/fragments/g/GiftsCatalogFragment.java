/*
 * Loads the gift catalogue once, when the fragment is created, and shows it in a single-column
 * grid. onCreate builds the adapter and starts the request. setCatalog runs on the main thread,
 * replaces the sections list and hands the notification to the adapter. The adapter can reach the
 * same list through the static getSections, and the list is changed only in setCatalog.
 * onCreateView needs the adapter from onCreate, because both the span lookup and the divider take
 * it.
 */
package com.dalsaza.lite.fragments.g;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.vk.core.fragments.FragmentImpl;
import com.vk.extensions.DisposableExtKt;
import com.vk.identity.fragments.ToastErrorConsumer;
import com.dalsaza.lite.R;
import com.dalsaza.lite.api.gifts.GiftsGetCatalog;
import com.dalsaza.lite.api.models.GiftCategory;
import com.dalsaza.lite.ui.recyclerview.BottomDividerDecoration;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * The gifts catalogue (gifts.getCatalog): the notification card, if the server sends one, then
 * each section's title and its gifts.
 */
public class GiftsCatalogFragment extends FragmentImpl {
    /**
     * Kept final and refilled in place, so getSections always hands out the same list object.
     */
    private final ArrayList<GiftCategory> sections = new ArrayList<>();
    private GiftsCatalogAdapter adapter;

    static List<GiftCategory> getSections(GiftsCatalogFragment fragment) {
        return fragment.sections;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Made before subscribing, so setCatalog always finds an adapter.
        adapter = new GiftsCatalogAdapter(this);
        DisposableExtKt.bindToFragment(new GiftsGetCatalog().toObservable(AndroidSchedulers.mainThread())
                .subscribe(this::setCatalog, ToastErrorConsumer.INSTANCE), this);
    }

    private void setCatalog(GiftsGetCatalog.Result result) {
        // Clears first, so a repeated result replaces the sections rather than adding to them.
        sections.clear();
        sections.addAll(result.sections);
        adapter.notifyDataSetChanged();
        adapter.setNotification(result.notification);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView list = new RecyclerView(inflater.getContext());
        list.setId(R.id.gifts_catalog_list);
        // One span per row, and the span lookup below is built for the same span count of 1.
        GridLayoutManager layoutManager = new GridLayoutManager(inflater.getContext(), 1);
        layoutManager.setSpanSizeLookup(adapter.spanSizeLookup(1));
        list.setLayoutManager(layoutManager);
        list.addItemDecoration(new BottomDividerDecoration(adapter, getResources().getColor(R.color.gifts_divider),
                getResources().getDimensionPixelSize(R.dimen.gifts_divider_height)));
        list.setAdapter(adapter);
        return list;
    }
}
