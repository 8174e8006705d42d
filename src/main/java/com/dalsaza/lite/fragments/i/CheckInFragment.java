/*
 * Lists places around the device's last known location, 30 per page, and opens a place's page on a
 * tap. onCreateView sets up the list and calls locate. locate checks the coarse location
 * permission, reads a location, resets the list and asks for the page at offset 0. loadPage keeps
 * the running request in request, and onPlacesLoaded and onLoadFailed clear it. handleScroll asks
 * for the next page only while request is null, so only one page loads at a time. A missing
 * permission is requested, and a grant runs locate again through onRequestPermissionsResult.
 */
package com.dalsaza.lite.fragments.i;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vk.api.places.GeoLocationSearch;
import com.vk.core.common.VkPaginationList;
import com.vk.core.fragments.FragmentImpl;
import com.vk.dto.common.GeoLocation;
import com.vk.identity.fragments.ToastErrorConsumer;
import com.dalsaza.lite.R;
import com.dalsaza.lite.ui.holder.RecyclerHolder;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

/**
 * The places near the device's last known location (places.search), page by page as the list is
 * scrolled; a place opens its page. Without a location (or the permission
 * to read it) a text says so.
 */
public class CheckInFragment extends FragmentImpl {
    private static final int PAGE_SIZE = 30;
    /** places.search's radius 2: 2.4 km. */
    private static final int RADIUS = 2;
    /**
     * Request code matched in onRequestPermissionsResult to tell this permission request apart
     * from others.
     */
    private static final int REQUEST_LOCATION = 1;

    private final ArrayList<GeoLocation> places = new ArrayList<>();
    private final PlacesAdapter adapter = new PlacesAdapter(this);
    private Location location;
    private Disposable request;
    /**
     * True until a page ends paging; locate sets it back to true for a new location.
     */
    private boolean hasMore = true;
    private RecyclerView list;
    private TextView emptyView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.checkin_fragment, container, false);
        list = view.findViewById(R.id.checkin_places);
        list.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        list.setAdapter(adapter);
        list.addOnScrollListener(new CheckInFragment$4(this));
        emptyView = view.findViewById(R.id.checkin_empty);
        locate();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (request != null) {
            request.dispose();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the first result is checked, because only one permission is asked for; on denial
        // the no-location text stays.
        if (requestCode == REQUEST_LOCATION && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            locate();
        }
    }

    private void locate() {
        Context context = getActivity();
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            showEmpty(R.string.checkin_no_location);
            requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, REQUEST_LOCATION);
            return;
        }
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // The network fix comes first and GPS is the fallback; both can be null when no provider
        // has a cached fix.
        location = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        if (location == null) {
            location = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        }
        if (location == null) {
            showEmpty(R.string.checkin_no_location);
            return;
        }
        emptyView.setVisibility(View.GONE);
        // Drops a page still loading for an earlier location, so it cannot be added to the fresh
        // list.
        if (request != null) {
            request.dispose();
        }
        places.clear();
        hasMore = true;
        adapter.notifyDataSetChanged();
        loadPage(0);
    }

    private void showEmpty(int textRes) {
        emptyView.setText(textRes);
        emptyView.setVisibility(View.VISIBLE);
    }

    private void loadPage(int offset) {
        // offset is the number of places already held, so each page starts after the last place
        // shown; the query text is empty.
        request = new GeoLocationSearch(location.getLatitude(), location.getLongitude(), RADIUS, "", offset, PAGE_SIZE)
                .toObservable(AndroidSchedulers.mainThread())
                .subscribe(this::onPlacesLoaded, this::onLoadFailed);
    }

    private void onPlacesLoaded(VkPaginationList<GeoLocation> page) {
        request = null;
        places.addAll(page.getList());
        // An empty page ends paging even if the server reports more, so scrolling cannot keep
        // asking for empty pages at the same offset.
        hasMore = page.getHasMore() && !page.getList().isEmpty();
        adapter.notifyDataSetChanged();
        // The no-places text shows only when the whole list is still empty after a page, not when
        // a later page adds nothing.
        if (places.isEmpty()) {
            showEmpty(R.string.checkin_no_places);
        }
    }

    private void onLoadFailed(Throwable error) {
        // Clearing request while leaving hasMore as it was lets the next scroll try the same
        // offset again.
        request = null;
        ToastErrorConsumer.INSTANCE.accept(error);
    }

    /** Loads the next page when the list is scrolled near its end. */
    static void handleScroll(CheckInFragment fragment) {
        int last = ((LinearLayoutManager) fragment.list.getLayoutManager()).findLastVisibleItemPosition();
        // Loads when the last visible row is within five of the end. With 30 places, row 25
        // visible gives 25 >= 25, so the page at offset 30 is requested.
        if (fragment.request == null && fragment.hasMore && fragment.location != null && last >= fragment.places.size() - 5) {
            fragment.loadPage(fragment.places.size());
        }
    }

    void openPlace(GeoLocation place) {
        new GeoPlaceFragment.Builder(place.getId()).open(getActivity());
    }

    private static class PlacesAdapter extends RecyclerView.Adapter<PlaceHolder> {
        private final CheckInFragment fragment;

        PlacesAdapter(CheckInFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public PlaceHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new PlaceHolder(parent, fragment);
        }

        @Override
        public void onBindViewHolder(PlaceHolder holder, int position) {
            holder.bindItem(fragment.places.get(position));
        }

        @Override
        public int getItemCount() {
            return fragment.places.size();
        }
    }

    /** A place: its title and address; a tap opens its check-ins. */
    private static class PlaceHolder extends RecyclerHolder<GeoLocation> {
        private final TextView title;
        private final TextView address;

        PlaceHolder(ViewGroup parent, CheckInFragment fragment) {
            super(R.layout.checkin_place_item, parent);
            title = itemView.findViewById(R.id.checkin_place_title);
            address = itemView.findViewById(R.id.checkin_place_address);
            itemView.setOnClickListener(v -> {
                // There is no item before the first bind, so an early tap does nothing.
                if (getItem() != null) {
                    fragment.openPlace(getItem());
                }
            });
        }

        @Override
        public void bind(GeoLocation place) {
            title.setText(place.getTitle());
            address.setText(place.getAddress());
        }
    }
}
