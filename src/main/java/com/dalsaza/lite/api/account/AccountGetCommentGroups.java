/*
 * Builds an account.getCommentGroups request, optionally limited to extra fields, and parses the
 * reply into a VKList of Group objects. The parse override delegates to parseGroups, which hands
 * the "response" object and a per-item parser to VKList.
 */
package com.dalsaza.lite.api.account;

import com.vk.api.base.ApiRequest;
import com.dalsaza.lite.api.models.Group;
import com.dalsaza.lite.data.JsonParser;
import com.dalsaza.lite.data.VKList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * api for execute account.getCommentGroups
 */

public class AccountGetCommentGroups extends ApiRequest<VKList<Group>> {

    public AccountGetCommentGroups () {
        // An empty string means no "fields" parameter is sent.
        this("");
    }

    public AccountGetCommentGroups (String fields) {
        super("account.getCommentGroups");

        // Null and empty strings are treated the same: the parameter is left out rather than sent
        // empty.
        if (fields != null && !fields.isEmpty()) {
            param("fields", fields);
        }
    }

    public VKList<Group> parseGroups(JSONObject response) throws Exception {

        // Throws if the reply has no "response" object; JSON errors from an item propagate instead
        // of being caught.
        return new VKList<Group> (
                response.getJSONObject("response"),
                new JsonParser<Group> () {
                    @Override
                    public Group parse(JSONObject jsonObject) throws JSONException {
                        return new Group(jsonObject);
                    }
                }
        );
    }

    @Override
    public VKList<Group> parse(JSONObject response) throws Exception {
        return parseGroups(response);
    }
}
