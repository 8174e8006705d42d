package com.vk.dto.profile;

import org.json.JSONObject;

/** One of a community's addresses. */
public class Address {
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
}
