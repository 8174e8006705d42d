package apistub.methods;

import apistub.ApiCall;
import apistub.ApiError;
import apistub.ApiMethods;
import apistub.ApiStore;

import org.json.JSONObject;

import java.util.Map;

/**
 * Part of the API server stand-in: what push notifications ask of the server. money.getTransfer
 * names the other party of a transfer between from_id and to_id, one of whom is the caller.
 */
public class PushesMethods implements ApiMethods {

    @Override
    public void register(Map<String, Handler> m) {
        m.put("money.getTransfer", PushesMethods::transfer);
    }

    private static JSONObject transfer(ApiCall call) throws Exception {
        call.require("transfer_id");
        int me = call.user().id;
        int from = call.intParam("from_id", 0);
        int to = call.intParam("to_id", 0);
        if (from != me && to != me) {
            throw new ApiError(15, "Access denied: the transfer is not the user's");
        }
        ApiStore.User other = call.store.user(from == me ? to : from);
        if (other == null) {
            throw ApiError.param(from == me ? "to_id" : "from_id");
        }
        return new JSONObject().put("user_id", other.id).put("name", other.firstName + " " + other.lastName);
    }
}
