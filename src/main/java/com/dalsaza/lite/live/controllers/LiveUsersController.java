/*
 * Follows and leaves owners through SubscribeHelper.changeSubscription, passing true from the
 * leave and remove methods and false from join and add. Community ids are passed negated, and
 * results are moved to the main thread. It also loads one user or group per request. In memory, it
 * keeps the users seen watching each owner's broadcasts, keyed by uid so that each user appears
 * once.
 */
package com.dalsaza.lite.live.controllers;

import com.dalsaza.lite.UserProfile;
import com.dalsaza.lite.api.groups.GroupsGetById;
import com.dalsaza.lite.api.models.Group;
import com.vk.api.base.ApiRequest;
import com.vk.common.f.SubscribeHelper;
import com.vk.dto.common.VideoFile;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;


import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * The people around live videos: following and leaving their owners, loading a user or a
 * community, and the spectators seen on each owner's broadcasts.
 */
public final class LiveUsersController {
    private static final LiveUsersController INSTANCE = new LiveUsersController();
    /** The users seen watching each owner's broadcasts. */
    private final Map<Integer, Map<Integer, UserProfile>> spectators = new HashMap<>();

    public static LiveUsersController getInstance() {
        return INSTANCE;
    }

    public Observable<Boolean> joinGroup(Group group, VideoFile video) {
        // Communities are addressed by their negated id here, as in leaveGroup.
        return SubscribeHelper.INSTANCE.changeSubscription(-group.id, false).observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<Boolean> leaveGroup(Group group) {
        return SubscribeHelper.INSTANCE.changeSubscription(-group.id, true).observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<Boolean> addFriend(UserProfile profile, VideoFile video) {
        return SubscribeHelper.INSTANCE.changeSubscription(profile.uid, false).observeOn(AndroidSchedulers.mainThread());
    }

    /** Gives the removed friend's id. */
    public Observable<Integer> removeFriend(UserProfile profile) {
        // map swaps the Boolean result for the uid before the hop to the main thread, so removing
        // uid 7 emits 7.
        return SubscribeHelper.INSTANCE.changeSubscription(profile.uid, true).map(done -> profile.uid)
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<Group> loadGroup(int groupId) {
        // Only the first group of the response is used; an empty list makes get(0) throw, which
        // fails the stream.
        return new GroupsGetById(groupId).toUiObservable().map(groups -> groups.get(0));
    }

    public Observable<UserProfile> loadUser(int userId) {
        return new UsersGet(userId).toUiObservable();
    }

    /** A deleted or banned owner's broadcasts can't be watched. */
    public boolean canWatch(UserProfile owner) {
        // Only a uid of 0 marks an owner as unwatchable here.
        return owner.uid != 0;
    }

    public boolean canWatch(Group owner) {
        return !owner.isDisabled();
    }

    public void addSpectator(int ownerId, UserProfile profile) {
        // The inner LinkedHashMap keeps first-seen order, and its uid key means re-adding a user
        // replaces the profile but keeps its place.
        spectators.computeIfAbsent(ownerId, id -> new LinkedHashMap<>()).put(profile.uid, profile);
    }

    /** Each user seen watching the owner's broadcasts, once. */
    public Set<UserProfile> getSpectators(int ownerId) {
        // Returns a new set, so changing it leaves the stored spectators alone. An owner with none
        // recorded gives an empty set.
        return new LinkedHashSet<>(spectators.getOrDefault(ownerId, new HashMap<>()).values());
    }

    private static class UsersGet extends ApiRequest<UserProfile> {
        UsersGet(int userId) {
            super("users.get");
            param("user_ids", userId);
            // Besides the photo, the fields ask for the friend and subscription state that
            // following depends on.
            param("fields", "photo_100,friend_status,can_send_friend_request,is_subscribed");
        }

        @Override
        public UserProfile parse(JSONObject r) throws Exception {
            // Only the first entry of the response array is parsed; the request asks for one id.
            return new UserProfile(r.getJSONArray("response").getJSONObject(0));
        }
    }
}
