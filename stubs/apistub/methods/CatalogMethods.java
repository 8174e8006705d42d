package apistub.methods;

import apistub.ApiCall;
import apistub.ApiError;
import apistub.ApiMethods;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Part of the API server stand-in: the video catalog (video.getCatalog, and one section by id:
 * video.getCatalogSection, error 104 for an unknown id), computed from the videos
 * of {@link ModelsData#videos}. The default section "all" has one block a video owner (named by
 * the community, or "id" + user id), each a slider of the owner's videos; the section "my" has the
 * caller's own videos and the ones the caller added ({@link ModelsData#addedVideos}). Empty blocks
 * are left out, and "my" when it has none. video.search finds the videos whose title holds the
 * query, a page by offset and count.
 */
public class CatalogMethods implements ApiMethods {

    @Override
    public void register(Map<String, Handler> m) {
        m.put("video.getCatalog", call -> {
            JSONArray sections = sections(call);
            return new JSONObject().put("count", sections.length()).put("items", sections);
        });
        m.put("video.getCatalogSection", call -> {
            String id = call.require("section_id");
            JSONArray sections = sections(call);
            for (int i = 0; i < sections.length(); i++) {
                if (sections.getJSONObject(i).getString("id").equals(id)) return sections.getJSONObject(i);
            }
            throw new ApiError(104, "Not found");
        });
        m.put("video.search", call -> {
            String q = call.require("q").toLowerCase();
            JSONArray found = new JSONArray();
            for (JSONObject video : call.store.area(ModelsData.class).videos.values()) {
                if (video.optString("title").toLowerCase().contains(q)) found.put(video);
            }
            int offset = call.intParam("offset", 0);
            JSONArray items = new JSONArray();
            for (int i = offset; i < Math.min(found.length(), offset + call.intParam("count", 20)); i++) items.put(found.get(i));
            return new JSONObject().put("count", found.length()).put("items", items);
        });
    }

    private static JSONArray sections(ApiCall call) throws JSONException {
        ModelsData d = call.store.area(ModelsData.class);
        int userId = call.user().id;
        Map<Integer, JSONArray> byOwner = new LinkedHashMap<>();
        JSONArray own = new JSONArray();
        JSONArray added = new JSONArray();
        for (Map.Entry<String, JSONObject> video : d.videos.entrySet()) {
            int ownerId = video.getValue().getInt("owner_id");
            byOwner.computeIfAbsent(ownerId, o -> new JSONArray()).put(video.getValue());
            if (ownerId == userId) own.put(video.getValue());
            if (d.addedVideos.contains(userId + ":" + video.getKey())) added.put(video.getValue());
        }
        JSONArray allBlocks = new JSONArray();
        for (Map.Entry<Integer, JSONArray> owner : byOwner.entrySet()) {
            allBlocks.put(block("owner" + owner.getKey(), ownerName(d, owner.getKey()), "slider", owner.getValue()));
        }
        JSONArray sections = new JSONArray().put(section("all", "Catalog", true, allBlocks));
        JSONArray myBlocks = new JSONArray();
        if (own.length() > 0) myBlocks.put(block("uploaded", "Uploaded", "list", own));
        if (added.length() > 0) myBlocks.put(block("added", "Added", "list", added));
        if (myBlocks.length() > 0) sections.put(section("my", "My videos", false, myBlocks));
        return sections;
    }

    private static String ownerName(ModelsData d, int ownerId) {
        JSONObject group = ownerId < 0 ? d.groups.get(-ownerId) : null;
        return group != null ? group.optString("name") : "id" + ownerId;
    }

    private static JSONObject block(String id, String name, String layout, JSONArray videos) throws JSONException {
        return new JSONObject().put("id", id).put("name", name).put("type", "videos").put("layout", layout)
                .put("count", videos.length()).put("items", videos);
    }

    private static JSONObject section(String id, String name, boolean isDefault, JSONArray blocks) throws JSONException {
        return new JSONObject().put("id", id).put("name", name).put("is_default", isDefault ? 1 : 0)
                .put("total_count", blocks.length()).put("blocks", blocks);
    }
}
