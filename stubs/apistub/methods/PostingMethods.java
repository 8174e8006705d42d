package apistub.methods;

import apistub.ApiCall;
import apistub.ApiError;
import apistub.ApiMethods;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Part of the API server stand-in: the posting screen's methods. execute.getPosterSettings answers
 * the poster categories and text limits kept in {@link Data} (the store's area object);
 * wall.post checks the post (on the user's wall or that of a community the user runs; a text or attachments; each attachment "photo{owner}_{id}" one of
 * the wall photos saved through {@link UploadMethods}; the poster background one of the
 * settings' and the text within the poster's limit; a publish_date in the future) and keeps it,
 * with friends_only and publish_date, in {@link Data#posts}.
 */
public class PostingMethods implements ApiMethods {

    /** The poster settings and the posts made. */
    public static class Data {
        /** The poster settings: {base_path, categories: [{id, name, backgrounds: [{id, color, text_color}]}], constants}. */
        public JSONObject posterSettings;
        /** The posts made, in order: {id, owner_id, from_id, text, attachments: [..], poster_bkg_id, friends_only, publish_date}. */
        public final List<JSONObject> posts = new ArrayList<>();

        public Data() {
            try {
                posterSettings = new JSONObject("{base_path:'', constants:{max_text_length:160, min_font_size:18, max_font_size:32},"
                        + "categories:[{id:'colors', name:'Colours', backgrounds:["
                        + "{id:1, color:'4a76a8', text_color:'ffffff'}, {id:2, color:'e64646', text_color:'ffffff'},"
                        + "{id:3, color:'ffd54f', text_color:'222222'}]}]}");
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }

        /** The background of that id in any category, else null. */
        JSONObject background(int id) {
            JSONArray categories = posterSettings.optJSONArray("categories");
            for (int i = 0; categories != null && i < categories.length(); i++) {
                JSONArray backgrounds = categories.optJSONObject(i).optJSONArray("backgrounds");
                for (int j = 0; backgrounds != null && j < backgrounds.length(); j++) {
                    if (backgrounds.optJSONObject(j).optInt("id") == id) return backgrounds.optJSONObject(j);
                }
            }
            return null;
        }
    }

    @Override
    public void register(Map<String, Handler> m) {
        // A picture background's picture (GET /files/posters/ID.png): a 4x4 PNG of the background's
        // colour, for a background of the settings that has an image; else none.
        m.put("files/posters", call -> {
            JSONObject background = call.store.area(Data.class).background(Integer.parseInt(call.require("name").replaceFirst("\\.png$", "")));
            if (background == null || background.optJSONArray("image") == null) return null;
            java.awt.image.BufferedImage picture = new java.awt.image.BufferedImage(4, 4, java.awt.image.BufferedImage.TYPE_INT_RGB);
            for (int i = 0; i < 16; i++) picture.setRGB(i % 4, i / 4, Integer.parseInt(background.optString("color"), 16));
            java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
            javax.imageio.ImageIO.write(picture, "png", png);
            return png.toByteArray();
        });
        m.put("execute.getPosterSettings", call -> {
            call.user();
            Data data = call.store.area(Data.class);
            synchronized (data) {
                return new JSONObject(data.posterSettings.toString());
            }
        });
        m.put("wall.post", call -> {
            int userId = call.user().id;
            int ownerId = call.intParam("owner_id", userId);
            ModelsData models = call.store.area(ModelsData.class);
            if (ownerId != userId && !(ownerId < 0 && ModelsData.setOf(models.admins, -ownerId).contains(userId))) {
                throw new ApiError(214, "Access to adding post denied");
            }
            String message = call.param("message") == null ? "" : call.param("message");
            JSONArray attachments = new JSONArray();
            String attached = call.param("attachments");
            if (attached != null && !attached.isEmpty()) {
                for (String name : attached.split(",")) {
                    attachments.put(attachment(call, name.trim(), userId));
                }
            }
            if (message.trim().isEmpty() && attachments.length() == 0) {
                throw new ApiError(100, "One of the parameters specified was missing or invalid: message is empty");
            }
            Data data = call.store.area(Data.class);
            synchronized (data) {
                int background = call.intParam("poster_bkg_id", 0);
                if (background != 0) {
                    int max = data.posterSettings.optJSONObject("constants").optInt("max_text_length");
                    if (data.background(background) == null || message.length() > max) {
                        throw ApiError.param("poster_bkg_id");
                    }
                }
                int publishDate = call.intParam("publish_date", 0);
                if (publishDate != 0 && publishDate <= System.currentTimeMillis() / 1000) {
                    throw ApiError.param("publish_date");
                }
                JSONObject post = new JSONObject()
                        .put("id", data.posts.size() + 1)
                        .put("owner_id", ownerId)
                        .put("from_id", userId)
                        .put("text", message)
                        .put("attachments", attachments)
                        .put("poster_bkg_id", background)
                        .put("friends_only", call.intParam("friends_only", 0))
                        .put("publish_date", publishDate);
                data.posts.add(post);
                return new JSONObject().put("post_id", post.getInt("id"));
            }
        });
        // A new text for a post on the user's wall or on that of a community the user runs, in each
        // list of posts that holds it (the feed's, the walls', the posts made); else error 100.
        m.put("wall.edit", call -> {
            int userId = call.user().id;
            int ownerId = call.intParam("owner_id", userId);
            int postId = call.intParam("post_id", 0);
            String message = call.param("message");
            if (ownerId != userId && !(ownerId < 0 && ModelsData.setOf(call.store.area(ModelsData.class).admins, -ownerId).contains(userId))) {
                throw new ApiError(15, "Access denied");
            }
            if (message == null || message.trim().isEmpty()) throw ApiError.param("message");
            boolean found = false;
            for (List<JSONObject> posts : List.of(call.store.area(NewsfeedMethods.Data.class).posts,
                    call.store.area(ProfileMethods.Data.class).posts, call.store.area(Data.class).posts)) {
                synchronized (posts) {
                    for (JSONObject post : posts) {
                        if (post.optInt("owner_id") == ownerId && post.optInt("id") == postId) {
                            post.put("text", message);
                            found = true;
                        }
                    }
                }
            }
            if (!found) throw ApiError.param("post_id");
            return new JSONObject().put("post_id", postId);
        });
    }

    /** The user's saved wall photo ("photo{owner}_{id}") or saved document ("doc{owner}_{id}") the name gives, as an attachment; else error 100. */
    private static JSONObject attachment(ApiCall call, String name, int userId) throws Exception {
        if (name.startsWith("doc")) {
            for (JSONObject doc : call.store.area(ModelsData.class).docs) {
                if (name.equals("doc" + doc.getInt("owner_id") + "_" + doc.getInt("id")) && doc.getInt("owner_id") == userId && doc.has("ext")) {
                    return new JSONObject().put("type", "doc").put("doc", doc);
                }
            }
        }
        UploadMethods.Data uploads = call.store.area(UploadMethods.Data.class);
        if (name.startsWith("photo")) {
            String[] ids = name.substring(5).split("_");
            synchronized (uploads) {
                for (JSONObject photo : uploads.photos) {
                    if (ids.length == 2 && String.valueOf(photo.getInt("owner_id")).equals(ids[0])
                            && String.valueOf(photo.getInt("id")).equals(ids[1]) && photo.getInt("owner_id") == userId) {
                        return new JSONObject().put("type", "photo").put("photo", photo);
                    }
                }
            }
        }
        throw ApiError.param("attachments");
    }
}
