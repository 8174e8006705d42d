package com.vk.dto.common;

import org.json.JSONObject;

/**
 * A city of the database: id, name, its region and area when the server gives them, and whether
 * it is one of the country's main cities (shown first, in bold).
 */
public class City {
    public int id;
    public String title;
    public String area;
    public String region;
    public boolean important;

    public City() {
    }

    /** Reads a city object: id, title, area, region, important. */
    public City(JSONObject json) {
        id = json.optInt("id");
        title = json.optString("title");
        area = json.optString("area", null);
        region = json.optString("region", null);
        important = json.optInt("important") == 1;
    }
}
