package apistub.methods;

import apistub.ApiCall;
import apistub.ApiError;
import apistub.ApiMethods;
import apistub.ApiStore;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Part of the API server stand-in: the news feed. The posts ({owner_id, id, text, likes: {count},
 * caption {type, source_id}, repost {owner_id, id} of a kept post},
 * newest first) and the feed's notification cards ({id, title, subtitle, link, image}) are kept in
 * {@link Data} (store.area(NewsfeedMethods.Data.class)). A user's feed holds the posts of the
 * user, the user's friends and subscriptions (ModelsData) and the communities the user is a member
 * of; the cards are those the user has not hidden or blocked (UserNotificationsMethods). The
 * first page also carries the user's photo tags not yet confirmed (ModelsData.photos' tags
 * {id, user_id, placer_id, confirmed}); photos.confirmTag confirms one (photos.removeTag is
 * ModelsMethods').
 */
public class NewsfeedMethods implements ApiMethods {

    public static class Data {
        public final List<JSONObject> posts = new ArrayList<>();
        public final List<JSONObject> notifications = new ArrayList<>();
        /** The ads the first page carries: {title, ad_type, genre, age_restriction, description, footer, link, image: [sizes]}. */
        public final List<JSONObject> ads = new ArrayList<>();
        /** The community widgets the first page carries: {type (1 text ... 9 donation), title, ...}. */
        public final List<JSONObject> widgets = new ArrayList<>();
        /** Each user's feed lists (sections): {id, title, source_ids: [owner ids]}. */
        public final Map<Integer, List<JSONObject>> lists = new java.util.HashMap<>();
    }

    @Override
    public void register(Map<String, Handler> m) {
        // A page from the offset start_from; next_from is empty after the last page. The first
        // page carries the cards.
        // Confirms the user's own tag on a photo: it leaves the feed's photo tags.
        m.put("photos.confirmTag", call -> {
            int ownerId = call.intParam("owner_id", 0);
            int photoId = call.intParam("photo_id", 0);
            int tagId = call.intParam("tag_id", 0);
            ModelsData models = call.store.area(ModelsData.class);
            synchronized (models) {
                for (JSONObject tag : unconfirmedTags(models, call.user().id)) {
                    JSONObject photo = tag.getJSONObject("photo");
                    if (tag.getInt("id") == tagId && photo.optInt("owner_id") == ownerId && photo.optInt("id") == photoId) {
                        JSONArray tags = photo.getJSONArray("tags");
                        for (int i = 0; i < tags.length(); i++) {
                            if (tags.getJSONObject(i).optInt("id") == tagId) tags.getJSONObject(i).put("confirmed", 1);
                        }
                        return 1;
                    }
                }
            }
            throw ApiError.param("tag_id");
        });
        // The menu's counters: the user's photo tags not yet confirmed, and the unseen discover items.
        m.put("account.getCounters", call -> {
            ModelsData models = call.store.area(ModelsData.class);
            int tags;
            synchronized (models) {
                tags = unconfirmedTags(models, call.user().id).size();
            }
            return new JSONObject().put("photos", tags).put("menu_discover_badge", call.store.area(DiscoverMethods.Data.class).unseen.getOrDefault(call.user().id, 0));
        });
        m.put("newsfeed.get", call -> {
            Data data = call.store.area(Data.class);
            Set<Integer> sources = sources(call);
            // source_ids "list<id>": the posts of that list's sources only.
            String list = call.param("source_ids");
            JSONArray lists = new JSONArray();
            synchronized (data) {
                for (JSONObject l : data.lists.getOrDefault(call.user().id, List.of())) {
                    lists.put(new JSONObject().put("id", l.getInt("id")).put("title", l.optString("title")));
                    if (("list" + l.getInt("id")).equals(list)) {
                        sources.clear();
                        for (int i = 0; i < l.getJSONArray("source_ids").length(); i++) sources.add(l.getJSONArray("source_ids").getInt(i));
                        list = null;
                    }
                }
            }
            if (list != null) throw ApiError.param("source_ids");
            List<JSONObject> feed = new ArrayList<>();
            synchronized (data) {
                for (JSONObject post : data.posts) {
                    if (sources.contains(post.optInt("owner_id"))) feed.add(post);
                }
            }
            int from = call.param("start_from") == null ? 0 : Integer.parseInt(call.param("start_from"));
            int end = Math.min(feed.size(), from + Math.max(call.intParam("count", 50), 0));
            JSONArray items = new JSONArray();
            Set<Integer> owners = new LinkedHashSet<>();
            for (JSONObject post : feed.subList(Math.min(from, end), end)) {
                items.put(new JSONObject().put("type", "post").put("source_id", post.getInt("owner_id")).put("post_id", post.getInt("id"))
                        .put("text", post.optString("text")).put("likes", post.optJSONObject("likes"))
                        .put("attachments", post.optJSONArray("attachments")).put("geo", post.optJSONObject("geo"))
                        .put("caption", post.optJSONObject("caption")).put("copy_history", copyHistory(data, post, owners))
                        .put("easy_promote", post.optJSONObject("easy_promote")).putOpt("activity", lastComments(call, post, owners)));
                owners.add(post.getInt("owner_id"));
            }
            if (from == 0) {
                // The user's tags on photos (ModelsData.photos' tags {id, user_id, placer_id}) not yet confirmed.
                ModelsData models = call.store.area(ModelsData.class);
                synchronized (models) {
                    for (JSONObject tag : unconfirmedTags(models, call.user().id)) {
                        JSONObject photo = tag.getJSONObject("photo");
                        items.put(new JSONObject().put("type", "photo_tag").put("photo", new JSONObject(photo.toString()).put("tags", (Object) null))
                                .put("tag_id", tag.getInt("id")).put("placer_id", tag.optInt("placer_id")));
                        if (tag.optInt("placer_id") > 0) owners.add(tag.optInt("placer_id"));
                    }
                }
            }
            JSONObject carousel = from == 0 ? AppsMethods.feedCarousel(call) : null;
            if (carousel != null) items.put(carousel);
            if (from == 0) {
                synchronized (data) {
                    for (JSONObject ad : data.ads) items.put(new JSONObject(ad.toString()).put("type", "ads"));
                    for (JSONObject widget : data.widgets) items.put(new JSONObject().put("type", "widget").put("widget", widget));
                }
            }
            JSONArray cards = new JSONArray();
            if (from == 0) {
                UserNotificationsMethods.Data gone = call.store.area(UserNotificationsMethods.Data.class);
                int userId = call.user().id;
                synchronized (data) {
                    for (JSONObject card : data.notifications) {
                        int id = card.getInt("id");
                        if (!gone.hidden.getOrDefault(userId, Set.of()).contains(id) && !gone.blocked.getOrDefault(userId, Set.of()).contains(id)) {
                            cards.put(card);
                        }
                    }
                }
            }
            return withOwners(call, owners).put("items", items).put("notifications", cards).put("lists", lists)
                    .put("next_from", end < feed.size() ? String.valueOf(end) : "");
        });
        // The wall posts (ProfileMethods.Data) the user commented on (WallMethods.Data), the
        // latest comment first: a page from the offset start_from, in newsfeed.get's form.
        m.put("newsfeed.getComments", call -> {
            List<JSONObject> commented = new ArrayList<>();
            List<JSONObject> comments = call.store.area(WallMethods.Data.class).comments;
            for (int i = comments.size() - 1; i >= 0; i--) {
                JSONObject comment = comments.get(i);
                if (comment.optInt("from_id") != call.user().id) continue;
                for (JSONObject post : call.store.area(ProfileMethods.Data.class).posts) {
                    if (post.optInt("owner_id") == comment.optInt("owner_id") && post.optInt("id") == comment.optInt("post_id")
                            && !commented.contains(post)) commented.add(post);
                }
            }
            int from = call.param("start_from") == null ? 0 : Integer.parseInt(call.param("start_from"));
            int end = Math.min(commented.size(), from + Math.max(call.intParam("count", 25), 0));
            JSONArray items = new JSONArray();
            Set<Integer> owners = new LinkedHashSet<>();
            for (JSONObject post : commented.subList(Math.min(from, end), end)) {
                items.put(new JSONObject().put("type", "post").put("source_id", post.getInt("owner_id")).put("post_id", post.getInt("id"))
                        .put("text", post.optString("text")).putOpt("attachments", post.optJSONArray("attachments")));
                owners.add(post.getInt("owner_id"));
            }
            return withOwners(call, owners).put("items", items).put("next_from", end < commented.size() ? String.valueOf(end) : "");
        });
        // The posts whose text holds q (case aside), newest first: a page from the offset
        // start_from in newsfeed.get's form. An empty q finds no posts and gives the trends: the
        // posts' hashtags, the most used first.
        m.put("newsfeed.search", call -> {
            String q = call.param("q") == null ? "" : call.param("q").toLowerCase(Locale.ROOT);
            Data data = call.store.area(Data.class);
            List<JSONObject> found = new ArrayList<>();
            Map<String, Integer> tags = new LinkedHashMap<>();
            synchronized (data) {
                for (JSONObject post : data.posts) {
                    String text = post.optString("text");
                    if (!q.isEmpty() && text.toLowerCase(Locale.ROOT).contains(q)) found.add(post);
                    for (String word : text.split("\\s+")) if (word.length() > 1 && word.startsWith("#")) tags.merge(word, 1, Integer::sum);
                }
            }
            int from = call.param("start_from") == null ? 0 : Integer.parseInt(call.param("start_from"));
            int end = Math.min(found.size(), from + Math.max(call.intParam("count", 25), 0));
            JSONArray items = new JSONArray();
            Set<Integer> owners = new LinkedHashSet<>();
            for (JSONObject post : found.subList(Math.min(from, end), end)) {
                items.put(new JSONObject().put("type", "post").put("source_id", post.getInt("owner_id")).put("post_id", post.getInt("id"))
                        .put("text", post.optString("text")).putOpt("attachments", post.optJSONArray("attachments")));
                owners.add(post.getInt("owner_id"));
            }
            JSONArray trends = new JSONArray();
            tags.entrySet().stream().sorted((a, b) -> b.getValue() - a.getValue()).forEach(e -> trends.put(e.getKey()));
            return withOwners(call, owners).put("items", items).put("next_from", end < found.size() ? String.valueOf(end) : "")
                    .put("trends", q.isEmpty() ? trends : null);
        });
        m.put("newsfeed.getRecommendedLiveVideos", call -> {
            String type = call.param("filters") == null ? null : new JSONObject(call.param("filters")).optString("stream_type", null);
            List<JSONObject> lives = new ArrayList<>();
            for (JSONObject video : call.store.area(ModelsData.class).videos.values()) {
                if (video.optInt("live") == 1 && (type == null || type.equals(video.optString("stream_type")))) lives.add(video);
            }
            int from = call.param("start_from") == null ? 0 : Integer.parseInt(call.param("start_from"));
            int end = Math.min(lives.size(), from + Math.max(call.intParam("count", 25), 0));
            Set<Integer> owners = new LinkedHashSet<>();
            for (JSONObject video : lives.subList(Math.min(from, end), end)) owners.add(video.optInt("owner_id"));
            return withOwners(call, owners).put("items", new JSONArray(lives.subList(Math.min(from, end), end)))
                    .put("next_from", end < lives.size() ? String.valueOf(end) : "");
        });
    }

    /** An answer with the owners' profiles and groups. */
    /** The post's last three comments (WallMethods.Data) as its activity {type 2, comments}, their authors added to owners; null when none. */
    private static JSONObject lastComments(ApiCall call, JSONObject post, Set<Integer> owners) throws JSONException {
        List<JSONObject> comments = new ArrayList<>();
        for (JSONObject comment : call.store.area(WallMethods.Data.class).comments) {
            if (comment.optInt("owner_id") == post.optInt("owner_id") && comment.optInt("post_id") == post.optInt("id")) comments.add(comment);
        }
        if (comments.isEmpty()) return null;
        JSONArray last = new JSONArray();
        for (JSONObject comment : comments.subList(Math.max(0, comments.size() - 3), comments.size())) {
            last.put(new JSONObject().put("id", comment.optInt("id")).put("from_id", comment.optInt("from_id")).put("text", comment.optString("text")));
            owners.add(comment.optInt("from_id"));
        }
        return new JSONObject().put("type", 2).put("comments", last);
    }

    private static JSONObject withOwners(ApiCall call, Set<Integer> owners) throws JSONException {
        JSONArray profiles = new JSONArray();
        JSONArray groups = new JSONArray();
        for (int id : owners) {
            ApiStore.User user = id > 0 ? call.store.user(id) : null;
            JSONObject group = id < 0 ? call.store.area(ModelsData.class).groups.get(-id) : null;
            if (user != null) profiles.put(new JSONObject().put("id", id).put("first_name", user.firstName).put("last_name", user.lastName));
            if (group != null) groups.put(group);
        }
        return new JSONObject().put("profiles", profiles).put("groups", groups);
    }

    /** The user's tags that wait for confirmation, each with its photo (under "photo"). */
    private static List<JSONObject> unconfirmedTags(ModelsData models, int userId) throws JSONException {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject photo : models.photos) {
            JSONArray tags = photo.optJSONArray("tags");
            for (int i = 0; tags != null && i < tags.length(); i++) {
                JSONObject tag = tags.getJSONObject(i);
                if (tag.optInt("user_id") == userId && tag.optInt("confirmed") == 0) {
                    found.add(new JSONObject(tag.toString()).put("photo", photo));
                }
            }
        }
        return found;
    }

    /** The owners whose posts are in the user's feed. */
    /** The post a post reposts (its "repost" {owner_id, id} names a kept post), as copy_history; null for none. */
    private static JSONArray copyHistory(Data data, JSONObject post, Set<Integer> owners) throws JSONException {
        JSONObject ref = post.optJSONObject("repost");
        if (ref == null) return null;
        synchronized (data) {
            for (JSONObject p : data.posts) {
                if (p.optInt("owner_id") == ref.optInt("owner_id") && p.optInt("id") == ref.optInt("id")) {
                    owners.add(p.optInt("owner_id"));
                    return new JSONArray().put(new JSONObject().put("owner_id", p.optInt("owner_id")).put("id", p.optInt("id"))
                            .put("text", p.optString("text")).put("attachments", p.optJSONArray("attachments")));
                }
            }
        }
        return null;
    }

    private static Set<Integer> sources(ApiCall call) {
        int userId = call.user().id;
        ModelsData models = call.store.area(ModelsData.class);
        Set<Integer> sources = new LinkedHashSet<>();
        sources.add(userId);
        sources.addAll(models.friends.getOrDefault(userId, Set.of()));
        sources.addAll(models.subscriptions.getOrDefault(userId, Map.of()).keySet());
        for (Map.Entry<Integer, Set<Integer>> community : models.members.entrySet()) {
            if (community.getValue().contains(userId)) sources.add(-community.getKey());
        }
        return sources;
    }
}
