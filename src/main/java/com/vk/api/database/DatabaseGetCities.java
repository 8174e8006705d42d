package com.vk.api.database;

import com.dalsaza.lite.api.ListAPIRequest;
import com.vk.dto.common.City;

/**
 * The cities of a country: its main ones when query is null, else those whose names match it.
 */
public class DatabaseGetCities extends ListAPIRequest<City> {
    public DatabaseGetCities(int countryId, String query) {
        super("database.getCities", City::new);
        param("country_id", countryId);
        if (query != null) {
            param("q", query);
        }
    }
}
