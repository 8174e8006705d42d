package apistub.methods;

import apistub.ApiMethods;

import java.util.HashMap;
import java.util.Map;

/**
 * Part of the API server stand-in: the video files that videos' addresses point at
 * (GET /files/video/NAME), answered from this area's Data; a name with no file is not found.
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
    }
}
