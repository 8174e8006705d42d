package apistub.methods;

import apistub.ApiCall;
import apistub.ApiError;
import apistub.ApiMethods;
import apistub.ApiStore;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Part of the API server stand-in: calls' signalling. voip.sendMessage queues a message for a
 * user with the sender's id, names and a hash; voip.getLongPollServer gives the caller a key and
 * the long-poll address (lp/voip), whose check answers the caller's messages after ts, waiting
 * up to "wait" seconds for one ({"failed": 2} for an unknown key).
 */
public class VoipMethods implements ApiMethods {

    /** User id to the messages sent to them (ts = how many came), and long-poll key to its user. */
    public static class Data {
        public final Map<Integer, List<JSONObject>> inbox = new HashMap<>();
        public final Map<String, Integer> keys = new HashMap<>();

        /** Queues a message for a user and wakes their long poll. */
        public synchronized void deliver(int userId, JSONObject msg) {
            inbox.computeIfAbsent(userId, u -> new ArrayList<>()).add(msg);
            notifyAll();
        }
    }

    @Override
    public void register(Map<String, Handler> m) {
        m.put("voip.getLongPollServer", VoipMethods::server);
        m.put("voip.sendMessage", VoipMethods::send);
        m.put("lp/voip", VoipMethods::check);
    }

    private static JSONObject server(ApiCall call) throws Exception {
        int user = call.user().id;
        Data data = call.store.area(Data.class);
        String key = UUID.randomUUID().toString();
        synchronized (data) {
            data.keys.put(key, user);
            return new JSONObject().put("server", call.param("upload_host") + "/lp/voip").put("key", key)
                    .put("ts", data.inbox.computeIfAbsent(user, u -> new ArrayList<>()).size());
        }
    }

    private static Object send(ApiCall call) throws Exception {
        ApiStore.User sender = call.user();
        ApiStore.User peer = call.store.user(call.intParam("user_id", 0));
        if (peer == null) {
            throw ApiError.param("user_id");
        }
        JSONObject msg = new JSONObject(call.require("message")).put("user_id", sender.id)
                .put("first_name", sender.firstName).put("last_name", sender.lastName)
                .put("msg_hash", UUID.randomUUID().toString());
        call.store.area(Data.class).deliver(peer.id, msg);
        return 1;
    }

    private static JSONObject check(ApiCall call) throws Exception {
        Data data = call.store.area(Data.class);
        long end = System.currentTimeMillis() + Math.min(call.intParam("wait", 0), 25) * 1000L;
        synchronized (data) {
            Integer user = data.keys.get(call.param("key"));
            if (user == null) {
                return new JSONObject().put("failed", 2);
            }
            List<JSONObject> inbox = data.inbox.computeIfAbsent(user, u -> new ArrayList<>());
            int ts = Math.max(0, Math.min(call.intParam("ts", 0), inbox.size()));
            for (long left; inbox.size() == ts && (left = end - System.currentTimeMillis()) > 0; ) {
                data.wait(left);
            }
            return new JSONObject().put("ts", inbox.size()).put("updates", new JSONArray(inbox.subList(ts, inbox.size())));
        }
    }
}
