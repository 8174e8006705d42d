package apistub.methods;

import apistub.ApiCall;
import apistub.ApiError;
import apistub.ApiMethods;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Part of the API server stand-in: the sticker store's methods, and the user's recent and
 * favourite stickers. The packs on sale are the store's
 * area Packs; who owns which pack is ModelsData.stickers (user id to pack ids), which
 * store.getFriendsList reads too.
 */
public class StickersMethods implements ApiMethods {

    /**
     * The sticker packs on sale, by id: {id, title}; each user's recently sent and favourite
     * sticker ids, newest first. Tests and runs fill it.
     */
    public static class Packs {
        public final Map<Integer, JSONObject> packs = new LinkedHashMap<>();
        public final Map<Integer, List<Integer>> recent = new HashMap<>();
        public final Map<Integer, List<Integer>> favorites = new HashMap<>();
        /** Each user's stickers picked again in the photo editor, newest first. */
        public final Map<Integer, List<Integer>> editorRecent = new HashMap<>();
        /** The animation files (Lottie JSON) that GET /files/stickers/NAME answers, by name. */
        public final Map<String, byte[]> files = new HashMap<>();
    }

    @Override
    public void register(Map<String, Handler> m) {
        m.put("store.getProducts", call -> {
            if (!"stickers".equals(call.require("type"))) {
                throw ApiError.param("type");
            }
            Set<Integer> owned = owned(call);
            JSONArray items = new JSONArray();
            for (JSONObject pack : call.store.area(Packs.class).packs.values()) {
                items.put(new JSONObject(pack.toString()).put("purchased", owned.contains(pack.getInt("id")) ? 1 : 0));
            }
            return new JSONObject().put("count", items.length()).put("items", items);
        });
        // Confirms a purchase the app store made: the purchase data must name the pack; a pack
        // the user owns already is not sold twice.
        m.put("store.buyProduct", call -> {
            int id = call.intParam("product_key", 0);
            JSONObject pack = call.store.area(Packs.class).packs.get(id);
            if (pack == null) {
                throw ApiError.param("product_key");
            }
            JSONObject purchase = new JSONObject(call.require("purchase_data"));
            Set<Integer> owned = owned(call);
            JSONObject answer = new JSONObject();
            if (!String.valueOf(id).equals(purchase.optString("productId"))) {
                return answer.put("success", 0).put("error_fatal", 1).put("error_message", "The purchase is for another product");
            }
            if (!owned.add(id)) {
                return answer.put("success", 0).put("error_fatal", 1).put("error_message", "The pack is bought already");
            }
            return answer.put("success", 1).put("product", new JSONObject(pack.toString()).put("purchased", 1));
        });
        m.put("files/stickers", call -> call.store.area(Packs.class).files.get(call.require("name")));
        // The pack whose stickers ([{sticker_id, animation_url}]) hold the sticker asked for.
        m.put("store.getStockItemByStickerId", call -> {
            int id = call.intParam("sticker_id", 0);
            for (JSONObject pack : call.store.area(Packs.class).packs.values()) {
                JSONArray stickers = pack.optJSONArray("stickers");
                for (int i = 0; stickers != null && i < stickers.length(); i++) {
                    if (stickers.getJSONObject(i).optInt("sticker_id") == id) {
                        return new JSONObject(pack.toString()).put("purchased", owned(call).contains(pack.getInt("id")) ? 1 : 0);
                    }
                }
            }
            throw ApiError.param("sticker_id");
        });
        // A sticker of a known pack, picked again in the photo editor, goes first in its list.
        m.put("photos.addEditorRecentSticker", call -> {
            Integer id = call.intParam("sticker_id", 0);
            for (JSONObject pack : call.store.area(Packs.class).packs.values()) {
                JSONArray stickers = pack.optJSONArray("stickers");
                for (int i = 0; stickers != null && i < stickers.length(); i++) {
                    if (stickers.getJSONObject(i).optInt("sticker_id") == id) {
                        List<Integer> recent = listOf(call.store.area(Packs.class).editorRecent, call);
                        recent.remove(id);
                        recent.add(0, id);
                        return 1;
                    }
                }
            }
            throw ApiError.param("sticker_id");
        });
        m.put("messages.getRecentStickers", call -> stickers(listOf(call.store.area(Packs.class).recent, call)));
        m.put("store.getFavoriteStickers", call -> stickers(listOf(call.store.area(Packs.class).favorites, call)));
        m.put("store.addStickersToFavorite", call -> {
            List<Integer> favorites = listOf(call.store.area(Packs.class).favorites, call);
            Integer id = call.intParam("sticker_ids", 0);
            favorites.remove(id);
            favorites.add(0, id);
            return 1;
        });
        m.put("store.removeStickersFromFavorite", call -> {
            Integer id = call.intParam("sticker_ids", 0);
            return listOf(call.store.area(Packs.class).favorites, call).remove(id) ? 1 : 0;
        });
    }

    private static List<Integer> listOf(Map<Integer, List<Integer>> lists, ApiCall call) {
        return lists.computeIfAbsent(call.user().id, k -> new ArrayList<>());
    }

    /** {count, items: [{sticker_id}]}. */
    private static JSONObject stickers(List<Integer> ids) throws org.json.JSONException {
        JSONArray items = new JSONArray();
        for (int id : ids) {
            items.put(new JSONObject().put("sticker_id", id));
        }
        return new JSONObject().put("count", items.length()).put("items", items);
    }

    private static Set<Integer> owned(ApiCall call) {
        return ModelsData.setOf(call.store.area(ModelsData.class).stickers, call.user().id);
    }
}
