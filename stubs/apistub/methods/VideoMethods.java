package apistub.methods;

import apistub.ApiError;
import apistub.ApiMethods;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Part of the API server stand-in: video uploads and the video files that videos' addresses point
 * at. video.save adds the user's video to ModelsData (its 240p address /files/video/KEY.mp4) and
 * answers the upload address /upload/video?video=KEY; a POST there keeps the file in this area's
 * Data, which GET /files/video/NAME answers (a name with no file is not found).
 */
public class VideoMethods implements ApiMethods {

    /** The store's area object of this part. */
    public static class Data {
        /** The bytes of each video file, by name. */
        public final Map<String, byte[]> files = new HashMap<>();
    }

    @Override
    public void register(Map<String, Handler> m) {
        m.put("files/video", call -> call.store.area(Data.class).files.get(call.require("name")));
        m.put("video.save", call -> {
            ModelsData d = call.store.area(ModelsData.class);
            int owner = call.user().id;
            if (call.param("link") != null) {
                // The video at a link, saved to the user's videos and added to them.
                int id = 1;
                for (JSONObject video : d.videos.values()) {
                    id = video.optInt("owner_id") == owner ? Math.max(id, video.optInt("id") + 1) : id;
                }
                String link = call.require("link");
                d.videos.put(owner + "_" + id, new JSONObject().put("id", id).put("owner_id", owner).put("title", link).put("player", link));
                d.addedVideos.add(owner + ":" + owner + "_" + id);
                return new JSONObject().put("video_id", id).put("owner_id", owner).put("title", link);
            }
            synchronized (d) {
                int id = 1;
                while (d.videos.containsKey(owner + "_" + id)) {
                    id++;
                }
                String key = owner + "_" + id;
                String host = call.param("upload_host");
                d.videos.put(key, new JSONObject().put("id", id).put("owner_id", owner).put("title", call.require("name"))
                        .put("description", call.param("description")).put("files", new JSONObject().put("mp4_240", host + "/files/video/" + key + ".mp4")));
                return new JSONObject().put("upload_url", host + "/upload/video?video=" + key).put("owner_id", owner).put("video_id", id);
            }
        });
        m.put("upload/video", call -> {
            String key = call.require("video");
            if (!call.store.area(ModelsData.class).videos.containsKey(key)) {
                throw ApiError.param("video");
            }
            byte[] body = call.require("body").getBytes(StandardCharsets.ISO_8859_1);
            call.store.area(Data.class).files.put(key + ".mp4", body);
            return new JSONObject().put("video_id", Integer.parseInt(key.substring(key.indexOf('_') + 1))).put("size", body.length);
        });
    }
}
