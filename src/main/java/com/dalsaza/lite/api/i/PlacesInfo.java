package com.dalsaza.lite.api.i;

import com.vk.dto.common.GeoLocation;
import com.vk.dto.photo.Photo;
import com.dalsaza.lite.UserProfile;

import java.util.ArrayList;
import java.util.List;

/**
 * A place's page: the place, its number of check-ins, the user's friends who checked in there and
 * the photos taken there.
 */
public class PlacesInfo {
    public GeoLocation place;
    public int checkins;
    public final List<UserProfile> friends = new ArrayList<>();
    public final List<Photo> photos = new ArrayList<>();
}
