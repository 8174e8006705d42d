package apistub.methods;

import apistub.ApiCall;
import apistub.ApiError;
import apistub.ApiMethods;

import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Part of the API server stand-in: the user's contact details (identity.*) beyond those in
 * {@link ModelsMethods}. Each user's addresses, phones and emails are kept by id in
 * {@link ModelsData#contacts}, each with its label; a detail's type is the field it holds.
 */
public class IdentityMethods implements ApiMethods {

    @Override
    public void register(Map<String, Handler> m) {
        m.put("identity.get", call -> {
            ModelsData d = call.store.area(ModelsData.class);
            JSONObject answer = new JSONObject().put("addresses", new JSONArray()).put("phones", new JSONArray()).put("emails", new JSONArray());
            for (JSONObject contact : contacts(call).values()) {
                String type = contact.has("full_address") ? "address" : contact.has("phone") ? "phone" : "email";
                JSONObject item = new JSONObject(contact.toString());
                JSONObject label = item.getJSONObject("label");
                if (!label.has("name")) {
                    JSONArray known = d.labels.getOrDefault(type, new JSONArray());
                    for (int i = 0; i < known.length(); i++) {
                        if (known.getJSONObject(i).getInt("id") == label.getInt("id")) {
                            label.put("name", known.getJSONObject(i).getString("name"));
                        }
                    }
                }
                answer.getJSONArray(type.equals("address") ? "addresses" : type + "s").put(item);
            }
            return answer;
        });
        m.put("identity.addPhone", call -> put(call, nextId(call), "phone", call.require("phone_number")));
        m.put("identity.addEmail", call -> put(call, nextId(call), "email", call.require("email")));
        m.put("identity.editEmail", call -> put(call, existing(call, "email"), "email", call.require("email")));
        m.put("identity.deletePhone", call -> delete(call, "phone"));
        m.put("identity.deleteAddress", call -> delete(call, "full_address"));
    }

    private static Map<Integer, JSONObject> contacts(ApiCall call) {
        return call.store.area(ModelsData.class).contacts.computeIfAbsent(call.user().id, k -> new TreeMap<>());
    }

    /** One past the highest id held, so that no id is given twice after a delete. */
    static int nextId(ApiCall call) {
        Map<Integer, JSONObject> contacts = contacts(call);
        return contacts.isEmpty() ? 1 : ((TreeMap<Integer, JSONObject>) contacts).lastKey() + 1;
    }

    /** The id of the request, which must name a detail holding this field. */
    private static int existing(ApiCall call, String field) {
        int id = call.intParam("id", 0);
        JSONObject contact = contacts(call).get(id);
        if (contact == null || !contact.has(field)) {
            throw ApiError.param("id");
        }
        return id;
    }

    private static JSONObject put(ApiCall call, int id, String field, String value) throws JSONException {
        JSONObject label = call.param("label_name") != null
                ? new JSONObject().put("id", 0).put("name", call.param("label_name"))
                : new JSONObject().put("id", Integer.parseInt(call.require("label_id")));
        contacts(call).put(id, new JSONObject().put("id", id).put("label", label).put(field, value));
        return new JSONObject().put("id", id).put(field, value);
    }

    private static int delete(ApiCall call, String field) {
        JSONObject removed = contacts(call).get(call.intParam("id", 0));
        return removed != null && removed.has(field) && contacts(call).remove(call.intParam("id", 0)) != null ? 1 : 0;
    }
}
