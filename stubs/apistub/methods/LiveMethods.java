/*
 * Answers the live-video, video-list, like, friend and user methods from the store's areas, and
 * the comments below note only where its answers differ from those of the live API.
 */
package apistub.methods;

import apistub.ApiCall;
import apistub.ApiError;
import apistub.ApiMethods;
import apistub.ApiStore;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Part of the API server stand-in: the methods of the live video screen and the video lists
 * (videos by id or by album, starting and stopping a broadcast, its spectators, saving it to the
 * story, the live
 * videos recommended after one, comments, likes, gifts,
 * adding and removing videos, broadcast notices, reports, users with their friend status), answered from ModelsData (videos, comments,
 * added videos, gifts and vote balances, friends and members) and this area's Data.
 */
public class LiveMethods implements ApiMethods {

    /** The store's area object of this part. */
    public static class Data {
        /** "userId:ownerId_videoId" of the videos each user liked. */
        public final Set<String> likes = new HashSet<>();
        /** Gifts sent: {from_id, owner_id, video_id, gift_id}. */
        public final List<JSONObject> sentGifts = new ArrayList<>();
        /** Messages only the streamer sees: {from_id, owner_id, video_id, text}. */
        public final List<JSONObject> privateMessages = new ArrayList<>();
        /** "userId:ownerId" of the owners whose broadcasts each user is told of. */
        public final Set<String> notices = new HashSet<>();
        /** The users watching each broadcast ("ownerId_videoId"). */
        public final Map<String, Set<Integer>> spectators = new HashMap<>();
        /** The broadcasts ("ownerId_videoId") each user put in its story. */
        public final Map<Integer, Set<String>> stories = new HashMap<>();
        /** Reports: {from_id, type, owner_id, item_id, reason}. */
        public final List<JSONObject> reports = new ArrayList<>();
    }

    @Override
    public void register(Map<String, Handler> m) {
        m.put("video.get", call -> {
            ModelsData d = models(call);
            List<JSONObject> found = new ArrayList<>();
            if (call.param("videos") != null) {
                // Only the first two "_" parts of each id are used, so an access key written as a
                // third part is ignored, not checked as the live video.get does.
                for (String id : call.param("videos").split(",")) {
                    String[] parts = id.trim().split("_");
                    JSONObject video = d.videos.get(parts[0] + "_" + parts[1]);
                    if (video != null) {
                        found.add(video);
                    }
                }
            } else {
                int ownerId = call.intParam("owner_id", call.user().id);
                int albumId = call.intParam("album_id", 0);
                for (Map.Entry<String, JSONObject> video : d.videos.entrySet()) {
                    JSONObject item = video.getValue();
                    boolean kept = albumId == -2 ? d.addedVideos.contains(ownerId + ":" + video.getKey())
                            : item.optInt("owner_id") == ownerId && (albumId == 0 || albumId == -1 || item.optInt("album_id") == albumId);
                    if (kept) {
                        found.add(0, item);
                    }
                }
            }
            int offset = call.intParam("offset", 0);
            JSONArray items = new JSONArray();
            Set<Integer> owners = new LinkedHashSet<>();
            for (int i = Math.max(offset, 0); i < found.size() && i < offset + call.intParam("count", 50); i++) {
                items.put(found.get(i));
                owners.add(found.get(i).optInt("owner_id"));
            }
            JSONObject answer = new JSONObject().put("count", found.size()).put("items", items);
            return call.intParam("extended", 0) == 1 ? withOwners(call, answer, owners) : answer;
        });
        m.put("video.startStreaming", call -> {
            ModelsData d = models(call);
            int me = call.user().id;
            int id = 1;
            for (JSONObject video : d.videos.values()) {
                id = video.optInt("owner_id") == me ? Math.max(id, video.optInt("id") + 1) : id;
            }
            JSONObject video = new JSONObject().put("id", id).put("owner_id", me).put("title", call.require("title"))
                    .put("live", 1).put("can_comment", 1);
            d.videos.put(me + "_" + id, video);
            d.heartbeats.add(me + "_" + id);
            return video;
        });
        m.put("video.stopStreaming", call -> {
            String video = video(call);
            if (Integer.parseInt(call.require("owner_id")) != call.user().id) {
                throw new ApiError(15, "Access denied");
            }
            models(call).videos.get(video).put("live", 0);
            models(call).heartbeats.remove(video);
            return 1;
        });
        m.put("video.liveSaveToStory", call -> {
            String video = video(call);
            if (Integer.parseInt(call.require("owner_id")) != call.user().id || models(call).videos.get(video).optInt("live") == 1) {
                throw new ApiError(15, "Access denied");
            }
            data(call).stories.computeIfAbsent(call.user().id, id -> new HashSet<>()).add(video);
            return 1;
        });
        m.put("video.getLiveSpectators", call -> {
            Set<Integer> watching = data(call).spectators.getOrDefault(video(call), new HashSet<>());
            JSONArray items = new JSONArray();
            for (int id : watching) {
                items.put(user(call, id));
            }
            return new JSONObject().put("count", watching.size()).put("items", items);
        });
        m.put("video.getLiveRecommendations", call -> {
            String current = call.require("video");
            JSONArray items = new JSONArray();
            Set<Integer> owners = new LinkedHashSet<>();
            for (Map.Entry<String, JSONObject> video : models(call).videos.entrySet()) {
                if (video.getValue().optInt("live") == 1 && !video.getKey().equals(current)) {
                    items.put(video.getValue());
                    owners.add(video.getValue().optInt("owner_id"));
                }
            }
            JSONObject answer = new JSONObject().put("count", items.length()).put("items", items);
            return call.intParam("extended", 0) == 1 ? withOwners(call, answer, owners) : answer;
        });
        // Every user always comes with photo_100, friend_status and is_subscribed, whatever fields
        // are asked, and photo_100 is a fixed local URL built from the id. The live users.get
        // gives only id and names unless fields asks for more.
        m.put("users.get", call -> {
            JSONArray users = new JSONArray();
            for (String id : call.require("user_ids").split(",")) {
                users.put(user(call, Integer.parseInt(id.trim())));
            }
            return users;
        });
        m.put("video.getComments", call -> {
            String video = video(call);
            List<JSONObject> comments = models(call).videoComments.getOrDefault(video, new ArrayList<>());
            Set<Integer> authors = new LinkedHashSet<>();
            for (JSONObject comment : comments) {
                authors.add(comment.optInt("from_id"));
            }
            JSONObject answer = new JSONObject().put("count", comments.size()).put("items", new JSONArray(comments));
            return withOwners(call, answer, authors);
        });
        m.put("video.createComment", call -> {
            String video = video(call);
            String text = call.require("message");
            int me = call.user().id;
            if (call.intParam("private", 0) == 1) {
                data(call).privateMessages.add(new JSONObject().put("from_id", me).put("owner_id", call.intParam("owner_id", 0))
                        .put("video_id", call.intParam("video_id", 0)).put("text", text));
                return 1;
            }
            int ownerId = call.intParam("owner_id", 0);
            int from = call.intParam("from_group", 0) == 1 && ownerId < 0 ? ownerId : me;
            List<JSONObject> comments = models(call).videoComments.computeIfAbsent(video, k -> new ArrayList<>());
            int id = 1;
            for (JSONObject comment : comments) {
                id = Math.max(id, comment.optInt("id") + 1);
            }
            comments.add(new JSONObject().put("id", id).put("from_id", from).put("text", text).put("date", System.currentTimeMillis() / 1000));
            return id;
        });
        // Only the video type is taken here, and any other type fails as a bad parameter. The live
        // likes.add also accepts posts, photos, comments and more.
        m.put("likes.add", call -> {
            if (!"video".equals(call.require("type"))) {
                throw ApiError.param("type");
            }
            String video = call.intParam("owner_id", 0) + "_" + call.intParam("item_id", 0);
            if (!models(call).videos.containsKey(video)) {
                throw new ApiError(104, "Not found");
            }
            data(call).likes.add(call.user().id + ":" + video);
            int likes = 0;
            for (String like : data(call).likes) {
                likes += like.endsWith(":" + video) ? 1 : 0;
            }
            return new JSONObject().put("likes", likes);
        });
        m.put("video.liveSendGift", call -> {
            ModelsData d = models(call);
            video(call);
            int giftId = call.intParam("gift_id", 0);
            JSONObject gift = null;
            for (JSONObject item : d.gifts) {
                gift = item.optInt("id") == giftId ? item : gift;
            }
            if (gift == null) {
                throw ApiError.param("gift_id");
            }
            int me = call.user().id;
            int balance = d.votes.getOrDefault(me, 0);
            if (gift.optInt("price") > balance) {
                throw new ApiError(1500, "Not enough votes");
            }
            d.votes.put(me, balance - gift.optInt("price"));
            data(call).sentGifts.add(new JSONObject().put("from_id", me).put("owner_id", call.intParam("owner_id", 0))
                    .put("video_id", call.intParam("video_id", 0)).put("gift_id", giftId));
            return 1;
        });
        m.put("video.add", call -> {
            String video = video(call);
            models(call).addedVideos.add(call.intParam("target_id", call.user().id) + ":" + video);
            return call.intParam("video_id", 0);
        });
        m.put("video.delete", call -> {
            String video = video(call);
            int target = call.intParam("target_id", call.user().id);
            if (target == call.intParam("owner_id", 0)) {
                models(call).videos.remove(video);
                return 1;
            }
            if (!models(call).addedVideos.remove(target + ":" + video)) {
                throw new ApiError(104, "Not found");
            }
            return 1;
        });
        m.put("video.liveSetNotifications", call -> {
            String notice = call.user().id + ":" + Integer.parseInt(call.require("owner_id"));
            if (call.intParam("enabled", 0) == 1) {
                data(call).notices.add(notice);
            } else {
                data(call).notices.remove(notice);
            }
            return 1;
        });
        // Answers full user objects and reads no fields or order parameter, whereas the live
        // friends.get called without fields answers bare user ids.
        m.put("friends.get", call -> friends(call, ""));
        m.put("friends.search", call -> friends(call, call.require("q").toLowerCase()));
        m.put("execute.getUsersGroups", call -> {
            ModelsData d = models(call);
            int me = call.user().id;
            JSONArray users = new JSONArray();
            for (int friend : ModelsData.setOf(d.friends, me)) {
                users.put(user(call, friend));
            }
            JSONArray groups = new JSONArray();
            for (JSONObject group : d.groups.values()) {
                if (ModelsData.setOf(d.members, group.getInt("id")).contains(me)) {
                    groups.put(group);
                }
            }
            return new JSONObject().put("users", users).put("groups", groups);
        });
        m.put("video.report", call -> {
            video(call);
            data(call).reports.add(new JSONObject().put("from_id", call.user().id).put("type", "video")
                    .put("owner_id", call.intParam("owner_id", 0)).put("item_id", call.intParam("video_id", 0))
                    .put("reason", call.intParam("reason", 0)));
            return 1;
        });
    }

    private static ModelsData models(ApiCall call) {
        return call.store.area(ModelsData.class);
    }

    private static Data data(ApiCall call) {
        return call.store.area(Data.class);
    }

    /** The "ownerId_videoId" key of the call's video, which must exist. */
    private static String video(ApiCall call) {
        String key = Integer.parseInt(call.require("owner_id")) + "_" + Integer.parseInt(call.require("video_id"));
        if (!models(call).videos.containsKey(key)) {
            throw new ApiError(104, "Not found");
        }
        return key;
    }

    /**
     * A user of the store with its friend status as the caller sees it (0 none, 1 request sent,
     * 2 request received, 3 friends) and whether the caller is told of its broadcasts.
     */
    /** The caller's friends whose name holds q, a page of them from offset (count, all when absent). */
    private static JSONObject friends(ApiCall call, String q) throws org.json.JSONException {
        JSONArray items = new JSONArray();
        int total = 0, offset = call.intParam("offset", 0), count = call.intParam("count", Integer.MAX_VALUE);
        for (int friend : new java.util.TreeSet<>(ModelsData.setOf(models(call).friends, call.user().id))) {
            JSONObject u = user(call, friend);
            if (!(u.getString("first_name") + " " + u.getString("last_name")).toLowerCase().contains(q)) continue;
            if (total >= offset && total - offset < count) items.put(u);
            total++;
        }
        return new JSONObject().put("count", total).put("items", items);
    }

    private static JSONObject user(ApiCall call, int id) throws org.json.JSONException {
        ApiStore.User user = call.store.user(id);
        if (user == null) {
            throw new ApiError(113, "Invalid user id");
        }
        ModelsData d = models(call);
        int me = call.user().id;
        boolean mine = ModelsData.setOf(d.friends, me).contains(id);
        boolean theirs = ModelsData.setOf(d.friends, id).contains(me);
        return new JSONObject().put("id", id).put("first_name", user.firstName).put("last_name", user.lastName)
                .put("photo_100", "http://localhost/u" + id + ".jpg")
                .put("friend_status", mine && theirs ? 3 : mine ? 1 : theirs ? 2 : 0)
                .put("is_subscribed", data(call).notices.contains(me + ":" + id) ? 1 : 0);
    }

    /** Puts the owners' user objects ("profiles") and community objects ("groups") in the answer. */
    private static JSONObject withOwners(ApiCall call, JSONObject answer, Set<Integer> owners) throws org.json.JSONException {
        JSONArray profiles = new JSONArray();
        JSONArray groups = new JSONArray();
        for (int owner : owners) {
            if (owner > 0) {
                profiles.put(user(call, owner));
            } else if (models(call).groups.containsKey(-owner)) {
                groups.put(models(call).groups.get(-owner));
            }
        }
        return answer.put("profiles", profiles).put("groups", groups);
    }
}
