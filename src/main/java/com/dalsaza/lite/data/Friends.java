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

    /** The user's name in a name case: 2 the first name, any other the full name. */
    public static String getName(UserProfile profile, int nameCase) {
        return nameCase == 2 ? profile.firstName : profile.fullName;
    }

    /** Null when there is no such list. */
    public static FriendFolder getFolder(int id) {
        synchronized (folders) {
            return folders.get(id);
        }
    }
}
