/*
 * Calls execute.getUsersGroups and splits its answer into two lists of UserProfile, users and
 * groups, each in the answer's order; each group is read as a Group first and then wrapped.
 */
package com.dalsaza.lite.api.requests;

import com.dalsaza.lite.UserProfile;
import com.dalsaza.lite.api.models.Group;
import com.vk.api.base.ApiRequest;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The users the current user follows and the communities it is in; a community is listed as a
 * user with its id negated.
 */
public class GetUsersGroupRequest extends ApiRequest<GetUsersGroupRequest.Result> {

    /**
     * Filled only by parse; both lists start empty.
     */
    public static class Result {
        public final List<UserProfile> users = new ArrayList<>();
        public final List<UserProfile> groups = new ArrayList<>();
    }

    public GetUsersGroupRequest() {
        super("execute.getUsersGroups");
    }

    @Override
    public Result parse(JSONObject r) throws Exception {
        JSONObject response = r.getJSONObject("response");
        Result result = new Result();
        // Both arrays are read with getJSONArray, so an answer missing either one throws instead
        // of giving an empty list.
        JSONArray users = response.getJSONArray("users");
        for (int i = 0; i < users.length(); i++) {
            result.users.add(new UserProfile(users.getJSONObject(i)));
        }
        JSONArray groups = response.getJSONArray("groups");
        for (int i = 0; i < groups.length(); i++) {
            result.groups.add(new UserProfile(new Group(groups.getJSONObject(i))));
        }
        return result;
    }
}
