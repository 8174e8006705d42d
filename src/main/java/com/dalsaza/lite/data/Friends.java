package com.dalsaza.lite.data;

import android.util.SparseArray;

import com.vk.dto.common.FriendFolder;
import com.dalsaza.lite.UserProfile;
import com.vk.api.base.ApiRequest;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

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

    /**
     * Looks the users up (users.get) on an io thread and hands them to the callback there; an
     * error gives an empty list.
     */
    public static void getUsers(List<Integer> ids, FriendsCallback callback) {
        StringBuilder userIds = new StringBuilder();
        for (int id : ids) {
            userIds.append(userIds.length() == 0 ? "" : ",").append(id);
        }
        new ApiRequest<ArrayList<UserProfile>>("users.get") {
            @Override
            public ArrayList<UserProfile> parse(JSONObject r) throws Exception {
                ArrayList<UserProfile> users = new ArrayList<>();
                JSONArray items = r.getJSONArray("response");
                for (int i = 0; i < items.length(); i++) {
                    users.add(new UserProfile(items.getJSONObject(i)));
                }
                return users;
            }
        }.param("user_ids", userIds.toString()).toObservable().subscribe(callback::onResult, e -> callback.onResult(new ArrayList<>()));
    }
}
