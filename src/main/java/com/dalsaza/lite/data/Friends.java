package com.dalsaza.lite.data;

import android.util.SparseArray;

import com.vk.dto.common.FriendFolder;
import com.dalsaza.lite.UserProfile;

/**
 * The current user's friends and friend lists as last loaded, looked up by id.
 */
public class Friends {
    private static final SparseArray<UserProfile> profiles = new SparseArray<>();
    private static final SparseArray<FriendFolder> folders = new SparseArray<>();

    /** Null when the user is not among the loaded friends. */
    public static UserProfile getProfile(int id) {
        synchronized (profiles) {
            return profiles.get(id);
        }
    }

    /** Null when there is no such list. */
    public static FriendFolder getFolder(int id) {
        synchronized (folders) {
            return folders.get(id);
        }
    }
}
