package com.dalsaza.lite.data;

import com.dalsaza.lite.UserProfile;

import java.util.ArrayList;

/**
 * Gets the users Friends.getUsers looked up.
 */
public interface FriendsCallback {
    void onResult(ArrayList<UserProfile> users);
}
