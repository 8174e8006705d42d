package com.vk.dto.profile;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.clustering.ClusterItem;

import org.json.JSONObject;

/** One of a community's addresses; a marker on the addresses' map. */
public class Address implements ClusterItem {
    /** The address's phone number. */
    public String phone;

    public String title;
    public double latitude;
    public double longitude;

    public Address() {
    }

    /** An item of groups.getAddresses. */
    public Address(JSONObject json) {
        phone = json.optString("phone", null);
        title = json.optString("title");
        latitude = json.optDouble("latitude");
        longitude = json.optDouble("longitude");
    }

    @Override
    public LatLng getPosition() {
        return new LatLng(latitude, longitude);
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getSnippet() {
        return phone;
    }
}
