package apistub.methods;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Part of the API server stand-in: the data ModelsMethods answers from (communities, photos,
 * videos, podcasts, narratives, notifications...), kept as the API's own objects. It is the
 * store's area object (store.area(ModelsData.class)); tests and runs fill it.
 */
public class ModelsData {
    /** Communities by id: {id, name, type ("group", "page", "event"), photo_100...}. */
    public final Map<Integer, JSONObject> groups = new LinkedHashMap<>();
    /** Community id to its members, and to its admins. */
    public final Map<Integer, Set<Integer>> members = new HashMap<>();
    public final Map<Integer, Set<Integer>> admins = new HashMap<>();
    /** User id to friend ids. */
    public final Map<Integer, Set<Integer>> friends = new HashMap<>();
    /** Apps catalogue sections: {id, title, platforms: [..], apps: [{id, title, icons}]}. */
    public final List<JSONObject> appSections = new ArrayList<>();
    /** Music catalogue sections: {id, title, type, artist (an artist id, or an artist section's {id, name}), playlists: [{id, owner_id, title}], audios: [..]}. */
    public final List<JSONObject> musicSections = new ArrayList<>();
    /** Podcast episodes: {id, owner_id, title, artist, duration, url}. */
    public final List<JSONObject> episodes = new ArrayList<>();
    /** Narratives: {id, owner_id, title}. */
    public final List<JSONObject> narratives = new ArrayList<>();
    /** The proxy notice answered to utils.getProxiesPreferences ({type, title, message, button, url}), and the log infos sent. */
    public JSONObject proxyNotice = new JSONObject();
    public final List<String> proxyLogs = new ArrayList<>();
    /** Photos: {id, owner_id, album_id, sizes, hidden (1), tags: [{id, user_id}]}; albums: {id, owner_id, title}. */
    public final List<JSONObject> photos = new ArrayList<>();
    public final List<JSONObject> albums = new ArrayList<>();
    /** Sticker product ids each user owns. */
    public final Map<Integer, Set<Integer>> stickers = new HashMap<>();
    /** Videos by "ownerId_videoId": {id, owner_id, title}; their comments: {id, from_id, text}. */
    public final Map<String, JSONObject> videos = new LinkedHashMap<>();
    public final Map<String, List<JSONObject>> videoComments = new HashMap<>();
    /** "userId:ownerId_videoId" of the videos each user added. */
    public final Set<String> addedVideos = new HashSet<>();
    /** Stream categories {id, title}; live gifts {id, thumb_256, price}; each user's vote balance. */
    public final JSONArray streamCategories = new JSONArray();
    public final List<JSONObject> gifts = new ArrayList<>();
    public final Map<Integer, Integer> votes = new HashMap<>();
    /** Live streams whose heartbeat runs ("ownerId_videoId"), and action button clicks by video. */
    public final Set<String> heartbeats = new HashSet<>();
    public final Map<String, Integer> actionClicks = new HashMap<>();
    /** Files the upload server took, by the token it answered ("file"): {title, ext, size}; and the saved documents. */
    public final Map<String, JSONObject> uploadedFiles = new HashMap<>();
    public final List<JSONObject> docs = new ArrayList<>();
    /** Articles: {id, owner_id, title, url}. */
    public final List<JSONObject> articles = new ArrayList<>();
    /** Each user's bookmarks ("product -5_3", "narrative 7_2") and whether they saw them. */
    public final Map<Integer, Set<String>> faves = new HashMap<>();
    public final Set<Integer> favesSeen = new HashSet<>();
    /** Contact labels by type ("address", "phone", "email"): {id, name}; each user's addresses, phones, emails by id. */
    public final Map<String, JSONArray> labels = new HashMap<>();
    public final Map<Integer, Map<Integer, JSONObject>> contacts = new HashMap<>();
    /** Places: {id, title, address, latitude, longitude}. */
    public final List<JSONObject> places = new ArrayList<>();
    /** Cities by country: {id, title, area, region, important}. */
    public final Map<Integer, List<JSONObject>> cities = new HashMap<>();
    /** Each user's notifications, newest first: the items of notifications.getGrouped. */
    public final Map<Integer, List<JSONObject>> notifications = new HashMap<>();
    /** Queries sent by notifications.action. */
    public final List<String> notificationActions = new ArrayList<>();
    /** Notification settings sections {id, title, items: [{id, title, enabled}]}; community settings by id. */
    public final List<JSONObject> notificationSettings = new ArrayList<>();
    public final Map<Integer, JSONObject> groupNotificationSettings = new HashMap<>();
    /** Call masks {id, owner_id, name, preview}, and the ids each user viewed. */
    public final List<JSONObject> masks = new ArrayList<>();
    public final Map<Integer, Set<String>> viewedMasks = new HashMap<>();
    /** Poll backgrounds: {id, type ("gradient"), angle, points: [{color: "RRGGBB", position}]}. */
    public final List<JSONObject> pollBackgrounds = new ArrayList<>();
    /** Each user's subscriptions: owner id to the count of posts not yet seen and the time of the last one. */
    public final Map<Integer, Map<Integer, long[]>> subscriptions = new HashMap<>();

    /** The id of the artist a music section belongs to. */
    static String artistOf(JSONObject section) {
        JSONObject artist = section.optJSONObject("artist");
        return artist != null ? artist.optString("id") : section.optString("artist");
    }

    static <K, V> Set<V> setOf(Map<K, Set<V>> map, K key) {
        return map.computeIfAbsent(key, k -> new HashSet<>());
    }
}
