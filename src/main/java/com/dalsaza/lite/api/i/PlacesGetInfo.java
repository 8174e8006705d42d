/*
 * Calls execute.getPlaceInfo for one place and fills a PlacesInfo from the answer. The place
 * object is required. The check-in count falls back to 0, and the friends and photos lists stay
 * empty when their arrays are absent.
 */
package com.dalsaza.lite.api.i;

import com.vk.api.base.ApiRequest;
import com.vk.dto.common.GeoLocation;
import com.vk.dto.common.GeoLocationKt;
import com.vk.dto.photo.Photo;
import com.dalsaza.lite.UserProfile;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A place's page (execute.getPlaceInfo): the place, its number of check-ins, the friends who
 * checked in there and its photos.
 */
public class PlacesGetInfo extends ApiRequest<PlacesInfo> {

    public PlacesGetInfo(int placeId) {
        super("execute.getPlaceInfo");
        param("place_id", placeId);
    }

    @Override
    public PlacesInfo parse(JSONObject r) throws Exception {
        JSONObject response = r.getJSONObject("response");
        PlacesInfo info = new PlacesInfo();
        // fromJson is a Kotlin extension on GeoLocation's companion, so Java calls it with the
        // companion as the first argument. A missing "place" object throws.
        info.place = GeoLocationKt.fromJson(GeoLocation.Companion, response.getJSONObject("place"));
        info.checkins = response.optInt("checkins");
        JSONArray friends = response.optJSONArray("friends");
        // Friends and photos are appended to the lists that PlacesInfo already creates, so a
        // missing array leaves them empty rather than null.
        for (int i = 0; friends != null && i < friends.length(); i++) {
            info.friends.add(new UserProfile(friends.getJSONObject(i)));
        }
        JSONArray photos = response.optJSONArray("photos");
        for (int i = 0; photos != null && i < photos.length(); i++) {
            info.photos.add(new Photo(photos.getJSONObject(i)));
        }
        return info;
    }
}
