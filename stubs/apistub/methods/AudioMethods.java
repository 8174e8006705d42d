package apistub.methods;

import apistub.ApiCall;
import apistub.ApiError;
import apistub.ApiMethods;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Part of the API server stand-in: an owner's tracks and playlists (audio.get, of a playlist with album_id, audio.getPlaylists,
 * from {@link AudioData}, paged; audio.editPlaylist sets a playlist's title and tracks; audio.add, audio.delete, audio.addToPlaylist,
 * audio.removeFromPlaylist, audio.deletePlaylist change them; audio.followPlaylist copies one to the user), the tracks of the same artist as a given one
 * (audio.getRecommendations), an
 * artist's tracks (audio.getAudiosByArtist: the tracks of the catalogue sections of that artist,
 * paged), and the audio files that tracks' addresses point at
 * (GET /files/audio/OWNER_ID.wav). The file of a track known to {@link ModelsData} (a podcast
 * episode or a catalogue section's track) is made from the track: a WAV of its duration, 8 kHz
 * mono 16-bit, a tone whose pitch follows the track's id.
 */
public class AudioMethods implements ApiMethods {
    private static final int RATE = 8000;

    @Override
    public void register(Map<String, Handler> m) {
        m.put("files/audio", call -> {
            String name = call.require("name");
            JSONObject track = find(call, name.replaceFirst("\\.wav$", ""));
            return track == null ? null : wav(track.optInt("id"), track.optInt("duration"));
        });
        m.put("audio.get", call -> {
            int owner = call.intParam("owner_id", call.user().id);
            List<JSONObject> tracks = new ArrayList<>();
            if (call.intParam("album_id", 0) != 0) {
                JSONObject list = playlist(call, owner, call.intParam("album_id", 0));
                JSONArray audios = list == null ? null : list.optJSONArray("audios");
                for (int i = 0; audios != null && i < audios.length(); i++) {
                    JSONObject track = find(call, audios.optString(i));
                    if (track != null) tracks.add(track);
                }
                return page(call, tracks);
            }
            for (JSONObject track : call.store.area(AudioData.class).tracks) {
                if (track.optInt("owner_id") == owner) {
                    tracks.add(track);
                }
            }
            return page(call, tracks);
        });
        m.put("audio.getPlaylists", call -> {
            int owner = call.intParam("owner_id", call.user().id);
            List<JSONObject> lists = new ArrayList<>();
            for (JSONObject list : call.store.area(AudioData.class).playlists) {
                if (list.optInt("owner_id") == owner) {
                    lists.add(list);
                }
            }
            return page(call, lists);
        });
        m.put("audio.add", call -> {
            JSONObject track = find(call, call.require("owner_id") + "_" + call.require("audio_id"));
            if (track == null) throw new ApiError(15, "Access denied");
            List<JSONObject> tracks = call.store.area(AudioData.class).tracks;
            int id = 1;
            for (JSONObject t : tracks) id = Math.max(id, t.optInt("id") + 1);
            tracks.add(new JSONObject(track.toString()).put("id", id).put("owner_id", call.user().id)
                    .put("url", track.optString("url").replace(call.require("owner_id") + "_" + track.optInt("id"), call.user().id + "_" + id)));
            return id;
        });
        m.put("audio.delete", call -> {
            JSONObject track = find(call, call.require("owner_id") + "_" + call.require("audio_id"));
            if (track == null || track.optInt("owner_id") != call.user().id) throw new ApiError(15, "Access denied");
            call.store.area(AudioData.class).tracks.remove(track);
            return 1;
        });
        m.put("audio.addToPlaylist", call -> playlistTracks(call, true));
        m.put("audio.removeFromPlaylist", call -> playlistTracks(call, false));
        m.put("audio.followPlaylist", call -> {
            List<JSONObject> lists = call.store.area(AudioData.class).playlists;
            JSONObject original = null;
            int id = 1;
            for (JSONObject list : lists) {
                if (list.optInt("owner_id") == call.intParam("owner_id", 0) && list.optInt("id") == call.intParam("playlist_id", 0)) original = list;
                if (list.optInt("owner_id") == call.user().id) id = Math.max(id, list.optInt("id") + 1);
            }
            if (original == null) throw new ApiError(15, "Access denied");
            lists.add(new JSONObject(original.toString()).put("id", id).put("owner_id", call.user().id));
            return new JSONObject().put("owner_id", call.user().id).put("playlist_id", id);
        });
        m.put("audio.editPlaylist", call -> {
            JSONArray audios = new JSONArray();
            for (String id : String.valueOf(call.param("audio_ids")).split(",")) {
                if (find(call, id) != null) audios.put(id);
            }
            ownPlaylist(call).put("title", call.require("title")).put("audios", audios).put("count", audios.length());
            return 1;
        });
        m.put("audio.deletePlaylist", call -> call.store.area(AudioData.class).playlists.remove(ownPlaylist(call)) ? 1 : 0);
        m.put("audio.getRecommendations", call -> {
            JSONObject target = find(call, call.require("target_audio"));
            if (target == null) throw new ApiError(100, "One of the parameters specified was missing or invalid: target_audio");
            List<JSONObject> tracks = new ArrayList<>();
            for (JSONObject t : allTracks(call)) {
                if (t != target && t.optString("artist").equals(target.optString("artist")) && !tracks.contains(t)) tracks.add(t);
            }
            return page(call, tracks);
        });
        m.put("execute.getAudiosAndPlaylists", AudioMethods::audiosAndPlaylists);
        m.put("audio.searchPlaylists", call -> {
            String q = call.require("q").toLowerCase();
            List<JSONObject> found = new ArrayList<>();
            for (JSONObject p : call.store.area(AudioData.class).playlists) {
                if (p.optString("title").toLowerCase().contains(q)) found.add(p);
            }
            return page(call, found);
        });
        m.put("audio.getAudiosByArtist", call -> {
            String artist = call.require("artist_id");
            List<JSONObject> tracks = new ArrayList<>();
            for (JSONObject section : call.store.area(ModelsData.class).musicSections) {
                JSONArray audios = section.optJSONArray("audios");
                for (int i = 0; artist.equals(ModelsData.artistOf(section)) && audios != null && i < audios.length(); i++) {
                    tracks.add(audios.optJSONObject(i));
                }
            }
            return page(call, tracks);
        });
    }

    /** The users' own tracks (audio.get: {id, owner_id, title, artist, duration, url}) and playlists (audio.getPlaylists: {id, owner_id, title}). */
    public static class AudioData {
        public final List<JSONObject> tracks = new ArrayList<>();
        public final List<JSONObject> playlists = new ArrayList<>();
    }

    private static JSONObject page(ApiCall call, List<JSONObject> tracks) throws Exception {
        int offset = call.intParam("offset", 0);
        JSONArray items = new JSONArray();
        for (int i = Math.max(offset, 0); i < tracks.size() && i < offset + call.intParam("count", 100); i++) {
            items.put(tracks.get(i));
        }
        return new JSONObject().put("count", tracks.size()).put("items", items);
    }

    /** The owner's tracks and playlists in the catalogue's sections, the first count of each. */
    private static JSONObject audiosAndPlaylists(ApiCall call) throws Exception {
        int owner = call.intParam("owner_id", 0);
        int count = call.intParam("count", 10);
        JSONArray audios = new JSONArray();
        JSONArray playlists = new JSONArray();
        for (JSONObject section : call.store.area(ModelsData.class).musicSections) {
            for (String key : new String[] {"audios", "playlists"}) {
                JSONArray items = section.optJSONArray(key);
                JSONArray out = key.equals("audios") ? audios : playlists;
                for (int i = 0; items != null && i < items.length(); i++) {
                    if (items.optJSONObject(i).optInt("owner_id") == owner && out.length() < count) out.put(items.optJSONObject(i));
                }
            }
        }
        return new JSONObject().put("audios", audios).put("playlists", playlists);
    }

    /** Adds audio_ids to (or removes them from) the "audios" of the user's playlist playlist_id. */
    private static Object playlistTracks(ApiCall call, boolean add) throws Exception {
        JSONObject list = ownPlaylist(call);
        JSONArray audios = list.optJSONArray("audios");
        JSONArray out = new JSONArray();
        for (int i = 0; audios != null && i < audios.length(); i++) {
            if (!call.require("audio_ids").equals(audios.optString(i))) out.put(audios.optString(i));
        }
        if (add) out.put(call.require("audio_ids"));
        list.put("audios", out).put("count", out.length());
        return 1;
    }

    private static JSONObject playlist(ApiCall call, int owner, int id) {
        for (JSONObject list : call.store.area(AudioData.class).playlists) {
            if (list.optInt("owner_id") == owner && list.optInt("id") == id) return list;
        }
        return null;
    }

    /** The playlist owner_id, playlist_id when the user owns it. */
    private static JSONObject ownPlaylist(ApiCall call) {
        for (JSONObject list : call.store.area(AudioData.class).playlists) {
            if (list.optInt("owner_id") == call.user().id && list.optInt("owner_id") == call.intParam("owner_id", 0)
                    && list.optInt("id") == call.intParam("playlist_id", 0)) {
                return list;
            }
        }
        throw new ApiError(15, "Access denied");
    }

    private static JSONObject find(ApiCall call, String key) {
        for (JSONObject track : allTracks(call)) {
            if ((track.optInt("owner_id") + "_" + track.optInt("id")).equals(key)) {
                return track;
            }
        }
        return null;
    }

    private static List<JSONObject> allTracks(ApiCall call) {
        ModelsData data = call.store.area(ModelsData.class);
        List<JSONObject> tracks = new ArrayList<>(data.episodes);
        tracks.addAll(call.store.area(AudioData.class).tracks);
        for (JSONObject section : data.musicSections) {
            JSONArray audios = section.optJSONArray("audios");
            for (int i = 0; audios != null && i < audios.length(); i++) {
                tracks.add(audios.optJSONObject(i));
            }
        }
        return tracks;
    }

    /**
     * Builds a WAV tone from the track's id and duration instead of the track's recorded audio,
     * which the public service would serve as stored; the file's sound has nothing to do with the
     * track's title or artist.
     */
    private static byte[] wav(int id, int seconds) {
        int samples = RATE * seconds;
        ByteBuffer b = ByteBuffer.allocate(44 + samples * 2).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes()).putInt(36 + samples * 2).put("WAVE".getBytes());
        b.put("fmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1).putInt(RATE).putInt(RATE * 2)
                .putShort((short) 2).putShort((short) 16);
        b.put("data".getBytes()).putInt(samples * 2);
        double hz = 220 + 20 * (id % 20);
        for (int i = 0; i < samples; i++) {
            b.putShort((short) (8000 * Math.sin(2 * Math.PI * hz * i / RATE)));
        }
        return b.array();
    }
}
