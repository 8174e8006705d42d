package apistub.methods;

import apistub.ApiError;
import apistub.ApiMethods;
import apistub.ApiStore;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Part of the API server stand-in: the account.* methods, answered from the store's users.
 */
public class AccountMethods implements ApiMethods {
    private static final List<String> INFO_NAMES = Arrays.asList("intro", "community_comments", "own_posts_default", "no_wall_replies");

    @Override
    public void register(Map<String, Handler> methods) {
        // Takes the old password; the user's tokens are dropped and a new one is answered.
        methods.put("account.changePassword", call -> {
            ApiStore.User user = call.user();
            String newPassword = call.require("new_password");
            if (!call.require("old_password").equals(user.password)) {
                throw ApiError.param("old_password");
            }
            user.password = newPassword;
            call.store.revokeTokens(user);
            ApiStore.Token token = call.store.issueToken(user);
            return new JSONObject().put("token", token.accessToken).put("secret", token.secret);
        });
        methods.put("account.setInfo", call -> {
            ApiStore.User user = call.user();
            String name = call.require("name");
            if (!INFO_NAMES.contains(name)) {
                throw ApiError.param("name");
            }
            user.info.put(name, call.require("value"));
            return 1;
        });
        // The communities the user administers, whose name the user can comment under.
        methods.put("account.getCommentGroups", call -> {
            int userId = call.user().id;
            ModelsData data = call.store.area(ModelsData.class);
            JSONArray items = new JSONArray();
            for (JSONObject group : data.groups.values()) {
                if (ModelsData.setOf(data.admins, group.getInt("id")).contains(userId)) {
                    items.put(group);
                }
            }
            return new JSONObject().put("count", items.length()).put("items", items);
        });
        methods.put("account.registerGoogleNow", call -> {
            call.user().info.put("google_now_auth_code", call.require("auth_code"));
            return 1;
        });
    }
}
