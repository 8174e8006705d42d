package apistub.methods;

import apistub.ApiCall;
import apistub.ApiError;
import apistub.ApiMethods;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Part of the API server stand-in: what web-app pages ask through the app. A user's e-mail for a
 * mini app, with a sign of it; communities by id (from {@link ModelsData#groups}); which
 * communities a user lets send messages, kept in {@link Data}.
 */
public class WebAppMethods implements ApiMethods {

    /** The store's web-app area. */
    public static class Data {
        /** By community id: the users who allow its messages. */
        public final Map<Integer, Set<Integer>> allowed = new HashMap<>();
        /** By "community_user": the key given with the consent. */
        public final Map<String, String> keys = new HashMap<>();
    }

    @Override
    public void register(Map<String, Handler> m) {
        m.put("account.getEmail", call -> {
            call.require("app_id");
            int appId = call.intParam("app_id", 0);
            String email = email(call);
            if (email == null) {
                throw new ApiError(15, "Access denied: the user has no e-mail address");
            }
            return new JSONObject().put("email", email).put("sign", sha256(appId + ":" + call.user().id + ":" + email));
        });
        m.put("groups.getById", call -> {
            ModelsData d = call.store.area(ModelsData.class);
            JSONArray found = new JSONArray();
            for (String id : call.require("group_ids").split(",")) {
                JSONObject group = d.groups.get(Integer.parseInt(id.trim()));
                if (group != null) {
                    found.put(new JSONObject(group.toString()));
                }
            }
            return found;
        });
        m.put("groups.getAddresses", call -> {
            JSONObject group = call.store.area(ModelsData.class).groups.get(call.intParam("group_id", 0));
            if (group == null) throw ApiError.param("group_id");
            JSONArray all = group.optJSONArray("addresses") == null ? new JSONArray() : group.optJSONArray("addresses");
            JSONArray items = new JSONArray();
            int offset = Math.max(call.intParam("offset", 0), 0);
            for (int i = offset; i < all.length() && i < offset + call.intParam("count", 10); i++) items.put(all.get(i));
            return new JSONObject().put("count", all.length()).put("items", items);
        });
        m.put("messages.isMessagesFromGroupAllowed", call -> {
            int groupId = group(call);
            Set<Integer> users = call.store.area(Data.class).allowed.getOrDefault(groupId, new HashSet<>());
            return new JSONObject().put("is_allowed", users.contains(call.intParam("user_id", call.user().id)) ? 1 : 0);
        });
        m.put("messages.allowMessagesFromGroup", call -> {
            int groupId = group(call);
            Data data = call.store.area(Data.class);
            data.allowed.computeIfAbsent(groupId, k -> new HashSet<>()).add(call.user().id);
            if (call.param("key") != null) {
                data.keys.put(groupId + "_" + call.user().id, call.param("key"));
            }
            return 1;
        });
    }

    /** The first e-mail among the user's contact details, else the login when it is an address. */
    private static String email(ApiCall call) {
        Map<Integer, JSONObject> contacts = call.store.area(ModelsData.class).contacts.get(call.user().id);
        if (contacts != null) {
            for (JSONObject contact : contacts.values()) {
                if (contact.has("email")) {
                    return contact.optString("email");
                }
            }
        }
        return call.user().login.contains("@") ? call.user().login : null;
    }

    /** The group_id of the call, which must name a known community. */
    private static int group(ApiCall call) {
        int groupId = call.intParam("group_id", 0);
        if (!call.store.area(ModelsData.class).groups.containsKey(groupId)) {
            throw ApiError.param("group_id");
        }
        return groupId;
    }

    private static String sha256(String text) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}
