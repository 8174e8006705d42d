/*
 * Answers each registered method only from the in-memory ModelsData area and the store's users,
 * not from a live server, so results and errors reflect only what that store holds; the links it
 * builds for profile photos and voice messages point at localhost rather than at the service's own
 * hosts.
 */
package apistub.methods;

import apistub.ApiCall;
import apistub.ApiError;
import apistub.ApiMethods;
import apistub.ApiStore;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Collectors;

/**
 * Part of the API server stand-in: the methods of the models' request classes (apps catalogue,
 * communities, podcasts, narratives, photos, videos, bookmarks, contact details, notifications,
 * masks, subscriptions, cities...), each answered from ModelsData and the store's users.
 */
public class ModelsMethods implements ApiMethods {

    @Override
    public void register(Map<String, Handler> m) {
        m.put("apps.getSections", call -> {
            String platform = call.require("platform");
            List<JSONObject> sections = new ArrayList<>();
            for (JSONObject section : data(call).appSections) {
                if (section.getJSONArray("platforms").toString().contains("\"" + platform + "\"")) {
                    sections.add(new JSONObject(section, new String[]{"id", "title", "apps"}));
                }
            }
            return page(sections, 0, sections.size());
        });
        m.put("groups.get", call -> {
            ModelsData d = data(call);
            int userId = call.intParam("user_id", call.user().id);
            String filter = call.param("filter") == null ? "" : call.param("filter");
            List<JSONObject> found = new ArrayList<>();
            for (JSONObject group : d.groups.values()) {
                int id = group.getInt("id");
                boolean admin = ModelsData.setOf(d.admins, id).contains(userId);
                String type = group.optString("type", "group");
                boolean kept = ModelsData.setOf(d.members, id).contains(userId) || admin;
                boolean push = d.groupNotificationSettings.containsKey(id) && d.groupNotificationSettings.get(id).optBoolean("push");
                if (!filter.isEmpty()) {
                    kept &= filter.contains("admin") && admin || filter.contains("events") && type.equals("event")
                            || filter.contains("groups") && type.equals("group") || filter.contains("publics") && type.equals("page")
                            || filter.equals("can_enable_notifications") && !push || filter.equals("enabled_notifications") && push;
                }
                if (kept) {
                    found.add(new JSONObject(group.toString()).put("is_member", 1).put("is_admin", admin ? 1 : 0));
                }
            }
            JSONObject answer = page(found, call.intParam("offset", 0), call.intParam("count", 1000));
            if (call.intParam("extended", 0) == 0) {
                JSONArray ids = new JSONArray();
                for (int i = 0; i < answer.getJSONArray("items").length(); i++) {
                    ids.put(answer.getJSONArray("items").getJSONObject(i).getInt("id"));
                }
                answer.put("items", ids);
            }
            return answer;
        });
        m.put("audio.getCatalog", call -> {
            String artist = call.param("artist_id");
            String query = call.param("query") == null ? null : call.param("query").toLowerCase();
            List<JSONObject> found = where(data(call).musicSections, s -> artist != null ? artist.equals(ModelsData.artistOf(s))
                    : query == null || s.toString().toLowerCase().contains(query));
            int from = call.param("start_from") == null ? 0 : intRequired(call, "start_from");
            int count = call.intParam("count", 10);
            JSONObject answer = page(found, from, count);
            if (from + count < found.size()) {
                answer.put("next_from", String.valueOf(from + count));
            }
            Set<Integer> owners = new LinkedHashSet<>();
            for (JSONObject section : found) {
                JSONArray playlists = section.optJSONArray("playlists");
                for (int i = 0; playlists != null && i < playlists.length(); i++) {
                    owners.add(playlists.getJSONObject(i).getInt("owner_id"));
                }
            }
            return putOwners(call, answer, owners);
        });
        m.put("execute.getPodcastListPage", call -> {
            int ownerId = intRequired(call, "owner_id");
            List<JSONObject> episodes = where(data(call).episodes, e -> e.optInt("owner_id") == ownerId);
            return new JSONObject().put("tracks", page(episodes, 0, call.intParam("count", 100))).put("owner", owner(call, ownerId));
        });
        m.put("execute.getPodcastPage", call -> {
            int ownerId = intRequired(call, "owner_id");
            int episodeId = intRequired(call, "episode_id");
            List<JSONObject> episodes = where(data(call).episodes, e -> e.optInt("owner_id") == ownerId);
            JSONObject episode = first(episodes, e -> e.optInt("id") == episodeId);
            episodes.remove(episode);
            return new JSONObject().put("episode", episode)
                    .put("other_episodes", page(episodes, call.intParam("offset", 0), call.intParam("count", 100)));
        });
        m.put("narratives.getById", call -> {
            List<JSONObject> found = new ArrayList<>();
            for (String key : call.require("narratives").split(",")) {
                String[] ids = key.split("_");
                if (ids.length != 2) {
                    throw ApiError.param("narratives");
                }
                JSONObject narrative = first(data(call).narratives, n -> (n.optInt("owner_id") + "_" + n.optInt("id")).equals(key));
                found.add(narrative);
            }
            return withOwners(call, page(found, 0, found.size()), found);
        });
        m.put("narratives.getRecommendations", call -> {
            int ownerId = intRequired(call, "owner_id");
            int narrativeId = intRequired(call, "narrative_id");
            first(data(call).narratives, n -> n.optInt("owner_id") == ownerId && n.optInt("id") == narrativeId);
            List<JSONObject> others = where(data(call).narratives, n -> n.optInt("owner_id") != ownerId || n.optInt("id") != narrativeId);
            JSONObject answer = page(others, call.intParam("offset", 0), call.intParam("count", 20));
            return withOwners(call, answer, toList(answer.getJSONArray("items")));
        });
        m.put("utils.getProxiesPreferences", call -> {
            ModelsData d = data(call);
            d.proxyLogs.add(call.require("log_info"));
            return new JSONObject(d.proxyNotice.toString()).put("type", d.proxyNotice.optInt("type"));
        });
        m.put("photos.get", call -> {
            int ownerId = intRequired(call, "owner_id");
            int albumId = call.intParam("album_id", 0);
            return photos(call, p -> p.optInt("owner_id") == ownerId && p.optInt("album_id") == albumId);
        });
        m.put("photos.getAll", call -> {
            int ownerId = intRequired(call, "owner_id");
            return photos(call, p -> p.optInt("owner_id") == ownerId);
        });
        m.put("photos.removeTag", call -> {
            int ownerId = intRequired(call, "owner_id");
            int photoId = intRequired(call, "photo_id");
            int tagId = intRequired(call, "tag_id");
            JSONObject photo = first(data(call).photos, p -> p.optInt("owner_id") == ownerId && p.optInt("id") == photoId);
            JSONArray tags = photo.optJSONArray("tags");
            for (int i = 0; tags != null && i < tags.length(); i++) {
                if (tags.getJSONObject(i).optInt("id") == tagId) {
                    tags.remove(i);
                    return 1;
                }
            }
            throw ApiError.param("tag_id");
        });
        m.put("execute.CommunityPhotosCounter", call -> {
            int ownerId = -intRequired(call, "gid");
            int albumId = intRequired(call, "main_album_id");
            boolean skipHidden = call.intParam("skip_hidden", 0) == 1;
            List<JSONObject> inAlbum = where(data(call).photos, p -> p.optInt("owner_id") == ownerId && p.optInt("album_id") == albumId
                    && !(skipHidden && p.optInt("hidden") == 1));
            JSONObject answer = new JSONObject().put("photos", page(inAlbum, 0, call.intParam("count", 1)).getJSONArray("items"));
            List<JSONObject> album = where(data(call).albums, a -> a.optInt("owner_id") == ownerId && a.optInt("id") == albumId);
            if (call.intParam("loadAlbum", 0) == 1 && !album.isEmpty()) {
                answer.put("main_album", new JSONObject(album.get(0).toString()).put("size", inAlbum.size()));
            }
            return answer;
        });
        m.put("store.getFriendsList", call -> {
            ModelsData d = data(call);
            int productId = intRequired(call, "product_id");
            List<JSONObject> found = new ArrayList<>();
            for (int friend : ModelsData.setOf(d.friends, call.user().id)) {
                if (!ModelsData.setOf(d.stickers, friend).contains(productId)) {
                    found.add(profile(call, friend));
                }
            }
            return page(found, 0, call.intParam("count", 100));
        });
        m.put("video.deleteComment", call -> {
            int ownerId = intRequired(call, "owner_id");
            int commentId = intRequired(call, "comment_id");
            for (Map.Entry<String, List<JSONObject>> video : data(call).videoComments.entrySet()) {
                if (video.getKey().startsWith(ownerId + "_") && video.getValue().removeIf(c -> c.optInt("id") == commentId)) {
                    return 1;
                }
            }
            throw ApiError.param("comment_id");
        });
        m.put("video.getStreamSearchOptions", call -> new JSONObject().put("categories", data(call).streamCategories));
        m.put("execute.isVideoAdded", call -> {
            int targetId = intRequired(call, "target_id");
            String video = intRequired(call, "owner_id") + "_" + intRequired(call, "video_id");
            return data(call).addedVideos.contains(targetId + ":" + video) ? 1 : 0;
        });
        m.put("video.liveGetGiftCatalog", call -> {
            ModelsData d = data(call);
            video(call);
            int balance = d.votes.getOrDefault(call.intParam("user_id", call.user().id), 0);
            JSONArray items = new JSONArray();
            for (JSONObject gift : d.gifts) {
                int price = gift.optInt("price");
                items.put(new JSONObject().put("gift", new JSONObject().put("id", gift.getInt("id")).put("thumb_256", gift.optString("thumb_256")))
                        .put("price", price).put("disabled", price > balance ? 1 : 0));
            }
            return items;
        });
        m.put("video.liveStopHeartbeat", call -> data(call).heartbeats.remove(video(call)) ? 1 : 0);
        m.put("video.trackActionButtonClick", call -> {
            data(call).actionClicks.merge(video(call), 1, Integer::sum);
            return 1;
        });
        m.put("articles.getByLink", call -> {
            List<String> links = java.util.Arrays.asList(call.require("links").split(","));
            List<JSONObject> found = where(data(call).articles, a -> links.contains(a.optString("url")));
            return withOwners(call, page(found, 0, found.size()), found);
        });
        m.put("docs.save", call -> {
            ModelsData d = data(call);
            JSONObject file = d.uploadedFiles.remove(call.require("file"));
            if (file == null) {
                throw ApiError.param("file");
            }
            int ownerId = call.user().id;
            if ("audio_message".equals(file.optString("type"))) {
                // A voice message: its length from the size at 2000 bytes a second, links by its id.
                int id = d.docs.size() + 1;
                String link = "http://localhost/audio_msg" + ownerId + "_" + id;
                JSONObject msg = new JSONObject().put("id", id).put("owner_id", ownerId).put("duration", file.getInt("size") / 2000)
                        .put("waveform", new JSONArray(file.optString("waveform", "[]"))).put("link_ogg", link + ".ogg").put("link_mp3", link + ".mp3");
                d.docs.add(msg);
                return new JSONObject().put("type", "audio_message").put("audio_message", msg);
            }
            JSONObject doc = new JSONObject(file.toString()).put("id", d.docs.size() + 1).put("owner_id", ownerId);
            doc.put("url", call.param("upload_host") + "/files/docs/" + call.require("file"));
            d.docs.add(doc);
            return new JSONObject().put("type", "doc").put("doc", doc);
        });
        m.put("fave.markSeen", call -> {
            data(call).favesSeen.add(call.user().id);
            return 1;
        });
        m.put("fave.addNarrative", call -> fave(call, "narrative " + intRequired(call, "owner_id") + "_" + intRequired(call, "narrative_id"), true));
        m.put("fave.addPodcastEpisode", call -> fave(call, "podcast " + intRequired(call, "owner_id") + "_" + intRequired(call, "episode_id"), true));
        m.put("fave.removeProduct", call -> fave(call, "product " + intRequired(call, "owner_id") + "_" + intRequired(call, "id"), false));
        m.put("identity.getLabels", call -> {
            JSONArray labels = data(call).labels.get(call.require("type"));
            if (labels == null) {
                throw ApiError.param("type");
            }
            return labels;
        });
        m.put("identity.addAddress", call -> address(call, IdentityMethods.nextId(call)));
        m.put("identity.editAddress", call -> {
            int id = intRequired(call, "id");
            if (!contacts(call).containsKey(id)) {
                throw ApiError.param("id");
            }
            return address(call, id);
        });
        m.put("identity.editPhone", call -> {
            int id = intRequired(call, "id");
            if (!contacts(call).containsKey(id)) {
                throw ApiError.param("id");
            }
            String phone = call.require("phone_number");
            contacts(call).put(id, label(call).put("id", id).put("phone", phone));
            return new JSONObject().put("id", id).put("phone", phone);
        });
        m.put("identity.deleteEmail", call -> {
            JSONObject removed = contacts(call).get(intRequired(call, "id"));
            return removed != null && removed.has("email") && contacts(call).remove(removed.getInt("id")) != null ? 1 : 0;
        });
        m.put("notifications.getGrouped", call -> {
            ModelsData d = data(call);
            List<JSONObject> all = d.notifications.getOrDefault(call.user().id, Collections.emptyList());
            String query = call.param("query");
            List<JSONObject> items = query == null ? all : where(all, n -> n.toString().contains(query));
            int from = call.param("start_from") == null || call.param("start_from").isEmpty() ? 0 : intRequired(call, "start_from");
            int count = call.intParam("count", 30);
            JSONObject answer = page(items, from, count);
            if (from + count < items.size()) {
                answer.put("next_from", String.valueOf(from + count));
            }
            Set<Integer> owners = new LinkedHashSet<>();
            JSONArray photos = new JSONArray();
            JSONArray videos = new JSONArray();
            String text = answer.getJSONArray("items").toString();
            for (JSONObject photo : d.photos) {
                if (text.contains("\"" + photo.getInt("owner_id") + "_" + photo.getInt("id") + "\"")) {
                    photos.put(photo);
                    owners.add(photo.getInt("owner_id"));
                }
            }
            for (JSONObject video : d.videos.values()) {
                if (text.contains("\"" + video.getInt("owner_id") + "_" + video.getInt("id") + "\"")) {
                    videos.put(video);
                    owners.add(video.getInt("owner_id"));
                }
            }
            collectOwners(answer.getJSONArray("items"), owners);
            answer.put("photos", photos).put("videos", videos);
            return putOwners(call, answer, owners);
        });
        // A "hide:ID" query takes the user's notification ID out of their feed.
        m.put("notifications.action", call -> {
            String query = call.require("query");
            data(call).notificationActions.add(query);
            List<JSONObject> items = data(call).notifications.get(call.user().id);
            if (items != null && query.startsWith("hide:")) items.removeIf(n -> query.substring(5).equals(n.optString("id")));
            return 1;
        });
        m.put("execute.getNotificationsSettings", call -> {
            call.require("device_id");
            ModelsData d = data(call);
            NotificationsMethods.Data sources = call.store.area(NotificationsMethods.Data.class);
            return new JSONObject().put("sections", new JSONObject().put("items", new JSONArray(d.notificationSettings)))
                    .put("source_count", sources.subscriptions.getOrDefault(call.user().id, Collections.emptyList()).size())
                    .put("ignore_source_count", sources.ignored.getOrDefault(call.user().id, Collections.emptyList()).size());
        });
        m.put("notifications.setGroupSettings", call -> {
            int groupId = intRequired(call, "group_id");
            JSONObject params = new JSONObject(call.require("params"));
            JSONObject settings = data(call).groupNotificationSettings.computeIfAbsent(groupId, k -> new JSONObject());
            for (java.util.Iterator<String> keys = params.keys(); keys.hasNext(); ) {
                String key = keys.next();
                if (params.getBoolean(key)) {
                    settings.put(key, true);
                } else {
                    settings.remove(key);
                }
            }
            return 1;
        });
        m.put("notifications.enableSettings", call -> {
            call.require("device_id");
            JSONObject section = first(data(call).notificationSettings, s -> s.optString("id").equals(call.param("category_id")));
            List<JSONObject> options = toList(section.getJSONArray("items"));
            JSONObject setting = first(options, s -> s.optString("id").equals(call.param("settings_id")));
            for (JSONObject option : options) {
                option.put("enabled", false); // one option of a section is on
            }
            setting.put("enabled", true);
            return 1;
        });
        m.put("masks.getVoipCatalog", call -> {
            List<JSONObject> masks = data(call).masks;
            return withOwners(call, page(masks, 0, masks.size()), masks);
        });
        m.put("masks.markAsViewed", call -> {
            Collections.addAll(ModelsData.setOf(data(call).viewedMasks, call.user().id), call.require("mask_ids").split(","));
            return 1;
        });
        m.put("newsfeed.getTopSubscriptions", call -> {
            Map<Integer, long[]> subscriptions = data(call).subscriptions.getOrDefault(call.user().id, Collections.emptyMap());
            List<Map.Entry<Integer, long[]>> top = new ArrayList<>(subscriptions.entrySet());
            top.sort((a, b) -> Long.compare(b.getValue()[0], a.getValue()[0]));
            JSONArray items = new JSONArray();
            for (Map.Entry<Integer, long[]> entry : top) {
                long count = entry.getValue()[0];
                items.put(new JSONObject().put("owner_id", entry.getKey()).put("counter", new JSONObject()
                        .put("value", Math.min(count, 99)).put("overflowed", count > 99).put("updated", entry.getValue()[1])));
            }
            return putOwners(call, new JSONObject().put("items", items), subscriptions.keySet());
        });
        m.put("polls.getBackgrounds", call -> new JSONArray(data(call).pollBackgrounds));
        m.put("places.search", call -> {
            double lat = Double.parseDouble(call.require("latitude"));
            double lon = Double.parseDouble(call.require("longitude"));
            // radius 1..4: 300 m, 2.4 km, 18 km, 150 km
            double meters = new double[]{300, 300, 2400, 18000, 150000}[Math.max(0, Math.min(4, call.intParam("radius", 1)))];
            String q = call.param("q") == null ? "" : call.param("q").toLowerCase();
            List<JSONObject> found = where(data(call).places, p -> p.optString("title").toLowerCase().contains(q)
                    && distance(lat, lon, p.optDouble("latitude"), p.optDouble("longitude")) <= meters);
            return page(found, call.intParam("offset", 0), call.intParam("count", 30));
        });
        m.put("database.getCities", call -> {
            String q = call.param("q") == null ? null : call.param("q").toLowerCase();
            List<JSONObject> cities = where(data(call).cities.getOrDefault(intRequired(call, "country_id"), Collections.emptyList()),
                    c -> q == null ? c.optInt("important") == 1 : c.optString("title").toLowerCase().contains(q));
            return page(cities, call.intParam("offset", 0), call.intParam("count", 100));
        });
    }

    private static ModelsData data(ApiCall call) {
        return call.store.area(ModelsData.class);
    }

    private static int intRequired(ApiCall call, String name) {
        call.require(name);
        return call.intParam(name, 0);
    }

    private static List<JSONObject> where(List<JSONObject> items, Predicate<JSONObject> kept) {
        return items.stream().filter(kept).collect(Collectors.toCollection(ArrayList::new));
    }

    /** The first item that matches, else error 104 (not found). */
    private static JSONObject first(List<JSONObject> items, Predicate<JSONObject> kept) throws org.json.JSONException {
        for (JSONObject item : items) {
            if (kept.test(item)) {
                return item;
            }
        }
        throw new ApiError(104, "Not found");
    }

    private static List<JSONObject> toList(JSONArray array) throws org.json.JSONException {
        List<JSONObject> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            list.add(array.getJSONObject(i));
        }
        return list;
    }

    /** {count: all of them, items: count of them from offset}. */
    private static JSONObject page(List<JSONObject> items, int offset, int count) throws org.json.JSONException {
        JSONArray page = new JSONArray();
        for (int i = Math.max(offset, 0); i < items.size() && i < offset + count; i++) {
            page.put(items.get(i));
        }
        return new JSONObject().put("count", items.size()).put("items", page);
    }

    /** A user of the store as a user object; an unknown id is error 113. */
    private static JSONObject profile(ApiCall call, int id) throws org.json.JSONException {
        ApiStore.User user = call.store.user(id);
        if (user == null) {
            throw new ApiError(113, "Invalid user id");
        }
        // Only id, names and a fixed localhost photo_100 link are filled in. No other user fields
        // are returned, whatever the call asks for.
        return new JSONObject().put("id", id).put("first_name", user.firstName).put("last_name", user.lastName)
                .put("photo_100", "http://localhost/u" + id + ".jpg");
    }

    /** A user object for a positive id, a community object for a negative one. */
    private static JSONObject owner(ApiCall call, int ownerId) throws org.json.JSONException {
        if (ownerId > 0) {
            return profile(call, ownerId);
        }
        JSONObject group = data(call).groups.get(-ownerId);
        if (group == null) {
            throw new ApiError(125, "Invalid group id");
        }
        return group;
    }

    private static JSONObject withOwners(ApiCall call, JSONObject answer, Collection<JSONObject> items) throws org.json.JSONException {
        Set<Integer> owners = new LinkedHashSet<>();
        for (JSONObject item : items) {
            owners.add(item.optInt("owner_id"));
        }
        return putOwners(call, answer, owners);
    }

    private static JSONObject putOwners(ApiCall call, JSONObject answer, Collection<Integer> owners) throws org.json.JSONException {
        JSONArray profiles = new JSONArray();
        JSONArray groups = new JSONArray();
        for (int ownerId : owners) {
            (ownerId > 0 ? profiles : groups).put(owner(call, ownerId));
        }
        return answer.put("profiles", profiles).put("groups", groups);
    }

    private static JSONObject photos(ApiCall call, Predicate<JSONObject> kept) throws org.json.JSONException {
        List<JSONObject> found = where(data(call).photos, kept);
        if (call.intParam("rev", 0) == 1) {
            Collections.reverse(found);
        }
        return page(found, call.intParam("offset", 0), call.intParam("count", 50));
    }

    /** The "ownerId_videoId" key of the call's video, which must exist. */
    private static String video(ApiCall call) throws org.json.JSONException {
        String key = intRequired(call, "owner_id") + "_" + intRequired(call, "video_id");
        if (!data(call).videos.containsKey(key)) {
            throw new ApiError(104, "Not found");
        }
        return key;
    }

    /** Meters between two points (haversine). */
    private static double distance(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLon / 2), 2);
        return 6371000 * 2 * Math.asin(Math.sqrt(a));
    }

    private static int fave(ApiCall call, String item, boolean add) throws org.json.JSONException {
        Set<String> faves = ModelsData.setOf(data(call).faves, call.user().id);
        return (add ? faves.add(item) : faves.remove(item)) ? 1 : 0;
    }

    private static Map<Integer, JSONObject> contacts(ApiCall call) throws org.json.JSONException {
        return data(call).contacts.computeIfAbsent(call.user().id, k -> new java.util.TreeMap<>());
    }

    /** The label the call names: label_id of the server's labels, or a custom label_name. */
    private static JSONObject label(ApiCall call) throws org.json.JSONException {
        if (call.param("label_name") != null) {
            return new JSONObject().put("label", new JSONObject().put("id", 0).put("name", call.param("label_name")));
        }
        return new JSONObject().put("label", new JSONObject().put("id", intRequired(call, "label_id")));
    }

    private static JSONObject address(ApiCall call, int id) throws org.json.JSONException {
        String specified = call.require("specified_address");
        int countryId = intRequired(call, "country_id");
        int cityId = intRequired(call, "city_id");
        JSONObject city = first(data(call).cities.getOrDefault(countryId, Collections.emptyList()), c -> c.optInt("id") == cityId);
        String postalCode = call.param("postal_code") == null ? "" : call.param("postal_code");
        String full = specified + ", " + city.optString("title") + (postalCode.isEmpty() ? "" : ", " + postalCode);
        contacts(call).put(id, label(call).put("id", id).put("full_address", full));
        return new JSONObject().put("id", id).put("full_address", full);
    }

    /** The users and communities that entities of the items name ({type: "user"/"group", object_id}). */
    private static void collectOwners(Object node, Set<Integer> owners) throws org.json.JSONException {
        if (node instanceof JSONObject) {
            JSONObject object = (JSONObject) node;
            String type = object.optString("type");
            if (object.has("object_id") && (type.equals("user") || type.equals("group"))) {
                owners.add(type.equals("group") ? -object.optInt("object_id") : object.optInt("object_id"));
            }
            for (java.util.Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                collectOwners(object.opt(keys.next()), owners);
            }
        } else if (node instanceof JSONArray) {
            for (int i = 0; i < ((JSONArray) node).length(); i++) {
                collectOwners(((JSONArray) node).opt(i), owners);
            }
        }
    }
}
