package apistub.methods;

import apistub.ApiCall;
import apistub.ApiError;
import apistub.ApiMethods;
import apistub.ApiStore;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Part of the API server stand-in: check-ins at places (the places themselves and places.search
 * are in ModelsMethods). execute.getPlaceInfo answers a place's page; places.getCheckins answers a page (offset, count) of a place's check-ins
 * of {@link Data} (the store's area object), newest first, with the users' profiles when extended
 * is 1.
 */
public class PlacesMethods implements ApiMethods {

    /** Place id to its check-ins {user_id, date}, oldest first. */
    public static class Data {
        public final Map<Integer, List<JSONObject>> checkins = new HashMap<>();
    }

    @Override
    public void register(Map<String, Handler> m) {
        m.put("places.getCheckins", PlacesMethods::checkins);
        m.put("execute.getPlaceInfo", PlacesMethods::info);
    }

    /** The place, its number of check-ins, the caller's friends who checked in there, its photos ({place_id} in ModelsData.photos). */
    private static JSONObject info(ApiCall call) throws Exception {
        call.require("place_id");
        int id = call.intParam("place_id", 0);
        ModelsData models = call.store.area(ModelsData.class);
        JSONObject place = models.places.stream().filter(p -> p.optInt("id") == id).findFirst()
                .orElseThrow(() -> ApiError.param("place_id"));
        List<JSONObject> checkins = call.store.area(Data.class).checkins.getOrDefault(id, new ArrayList<>());
        Set<Integer> myFriends = models.friends.getOrDefault(call.user().id, new HashSet<>());
        Set<Integer> friendsHere = new LinkedHashSet<>();
        for (JSONObject checkin : checkins) {
            if (myFriends.contains(checkin.getInt("user_id"))) {
                friendsHere.add(checkin.getInt("user_id"));
            }
        }
        JSONArray friends = new JSONArray();
        for (int friend : friendsHere) {
            ApiStore.User user = call.store.user(friend);
            if (user != null) {
                friends.put(new JSONObject().put("id", friend).put("first_name", user.firstName).put("last_name", user.lastName));
            }
        }
        JSONArray photos = new JSONArray();
        for (JSONObject photo : models.photos) {
            if (photo.optInt("place_id") == id) {
                photos.put(photo);
            }
        }
        return new JSONObject().put("place", place).put("checkins", checkins.size()).put("friends", friends).put("photos", photos);
    }

    private static JSONObject checkins(ApiCall call) throws Exception {
        call.require("place");
        int place = call.intParam("place", 0);
        List<JSONObject> all = new ArrayList<>(call.store.area(Data.class).checkins.getOrDefault(place, new ArrayList<>()));
        Collections.reverse(all);
        int offset = Math.max(0, call.intParam("offset", 0));
        int end = Math.min(all.size(), offset + Math.max(0, call.intParam("count", 20)));
        JSONArray items = new JSONArray();
        Set<Integer> users = new LinkedHashSet<>();
        for (int i = offset; i < end; i++) {
            JSONObject checkin = all.get(i);
            items.put(new JSONObject().put("id", all.size() - i).put("place_id", place)
                    .put("user_id", checkin.getInt("user_id")).put("date", checkin.optLong("date")));
            users.add(checkin.getInt("user_id"));
        }
        JSONObject answer = new JSONObject().put("count", all.size()).put("items", items);
        if (call.intParam("extended", 0) == 1) {
            JSONArray profiles = new JSONArray();
            for (int id : users) {
                ApiStore.User user = call.store.user(id);
                if (user != null) {
                    profiles.put(new JSONObject().put("id", id).put("first_name", user.firstName).put("last_name", user.lastName));
                }
            }
            answer.put("profiles", profiles);
        }
        return answer;
    }
}
