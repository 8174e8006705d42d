package apistub.methods;

import apistub.ApiCall;
import apistub.ApiError;
import apistub.ApiMethods;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the API server stand-in: uploads of documents and wall photos. docs.getUploadServer,
 * docs.getWallUploadServer, photos.getWallUploadServer and polls.getPhotoUploadServer open an upload server for the user (an
 * address on this server, /upload/doc?server=ID or /upload/photo?server=ID); a POST of the file
 * there (named by its Content-Disposition header) keeps its name and size and answers its key
 * ({"file": KEY}, or {"server", "photo": KEY, "hash"} for a photo); docs.save (in
 * {@link ModelsMethods}, from {@link ModelsData#uploadedFiles}) and photos.saveWallPhoto turn that
 * key, once, into a document or a photo ({@link Data#photos}) of the user's. A document's bytes are
 * kept under its key, which GET /files/docs/KEY answers (the saved document's url).
 * photos.saveOwnerPhoto turns it into the user's own photo ({@link Data#ownerPhotos}), messages.setChatPhoto
 * into a chat's (opened by photos.getChatUploadServer), served at /files/photo/NAME;
 * polls.savePhoto into a poll background served under files/polls.
 */
public class UploadMethods implements ApiMethods {

    /** The store's upload data. */
    public static class Data {
        /** Open upload servers: id to the user id. */
        final Map<String, Integer> servers = new HashMap<>();
        /** Uploaded photos not yet saved: key to {user id, name, size}. */
        final Map<String, Object[]> files = new HashMap<>();
        /** Uploaded documents' bytes, by key. */
        final Map<String, byte[]> docs = new HashMap<>();
        /** Saved poll background photos: id to the picture's bytes (served under files/polls). */
        final Map<String, byte[]> pollPhotos = new HashMap<>();
        /** Saved wall photos, in the order saved. */
        public final List<JSONObject> photos = new ArrayList<>();
        /** Each user's own photo saved by photos.saveOwnerPhoto: its address (/files/photo/NAME), and the files by name. */
        public final Map<Integer, String> ownerPhotos = new HashMap<>();
        final Map<String, byte[]> photoFiles = new HashMap<>();
        /** The upload servers opened for a chat's photo: id to the chat's peer id. */
        final Map<String, Integer> chatServers = new HashMap<>();
        int lastId;

        /** A new key for an uploaded file ({user id, name, size}). */
        synchronized String nextKey(Object[] file) {
            return ++lastId + "_" + file[0];
        }
    }

    @Override
    public void register(Map<String, Handler> m) {
        m.put("docs.getUploadServer", call -> uploadServer(call, "audio_message".equals(call.param("type")) ? "doc?type=audio_message&" : "doc"));
        m.put("docs.getWallUploadServer", call -> uploadServer(call, "doc"));
        m.put("photos.getWallUploadServer", call -> uploadServer(call, "photo"));
        m.put("photos.getOwnerPhotoUploadServer", call -> uploadServer(call, "photo"));
        // The uploaded photo becomes the user's photo: {photo_src, saved}.
        m.put("photos.saveOwnerPhoto", call -> {
            String key = call.require("photo");
            if (!hash(key).equals(call.param("hash"))) {
                throw ApiError.param("hash");
            }
            Data data = call.store.area(Data.class);
            synchronized (data) {
                String src = keep(call, data, key);
                data.ownerPhotos.put(call.user().id, src);
                return new JSONObject().put("photo_src", src).put("saved", 1);
            }
        });
        m.put("photos.getChatUploadServer", call -> {
            int peerId = MessagesMethods.CHAT_BASE + call.intParam("chat_id", 0);
            call.store.area(MessagesMethods.Data.class).adminChat(call.user().id, peerId);
            Data data = call.store.area(Data.class);
            synchronized (data) {
                Object server = uploadServer(call, "photo");
                data.chatServers.put(String.valueOf(data.servers.size()), peerId);
                return server;
            }
        });
        // The photo uploaded to a chat's server (the upload's answer is the file) becomes the chat's photo,
        // with its service message: {message_id}.
        m.put("messages.setChatPhoto", call -> {
            JSONObject file = new JSONObject(call.require("file"));
            String key = file.optString("photo");
            Data data = call.store.area(Data.class);
            MessagesMethods.Data messages = call.store.area(MessagesMethods.Data.class);
            synchronized (data) {
                Integer peerId = data.chatServers.get(file.optString("server"));
                if (peerId == null || !hash(key).equals(file.optString("hash"))) {
                    throw ApiError.param("file");
                }
                MessagesMethods.Chat chat = messages.adminChat(call.user().id, peerId);
                chat.photo = keep(call, data, key);
                int id = messages.action(call.user().id, peerId, new JSONObject().put("type", "chat_photo_update")
                        .put("photo", new JSONObject().put("photo_200", chat.photo)));
                return new JSONObject().put("message_id", id);
            }
        });
        m.put("files/photo", call -> {
            Data data = call.store.area(Data.class);
            synchronized (data) {
                return data.photoFiles.get(call.require("name"));
            }
        });
        m.put("polls.getPhotoUploadServer", call -> {
            JSONObject server = (JSONObject) uploadServer(call, "photo");
            return server.put("upload_url", server.getString("upload_url") + "&owner_id=" + call.require("owner_id"));
        });
        m.put("files/docs", call -> call.store.area(Data.class).docs.get(call.require("name")));
        m.put("upload/doc", call -> {
            Object[] file = upload(call);
            if (file == null) {
                return new JSONObject().put("error", "no file");
            }
            // Kept for docs.save (ModelsMethods) under the key: {title, ext, size}.
            String name = (String) file[1];
            String key = call.store.area(Data.class).nextKey(file);
            call.store.area(Data.class).docs.put(key, call.require("body").getBytes(java.nio.charset.StandardCharsets.ISO_8859_1));
            call.store.area(ModelsData.class).uploadedFiles.put(key, new JSONObject().put("title", name)
                    .put("ext", name.contains(".") ? name.substring(name.lastIndexOf('.') + 1) : "").put("size", file[2])
                    .putOpt("type", call.param("type")).putOpt("waveform", call.param("waveform")));
            return new JSONObject().put("file", key);
        });
        m.put("upload/photo", call -> {
            Object[] file = upload(call);
            if (file == null) {
                return new JSONObject().put("error", "no file");
            }
            Data data = call.store.area(Data.class);
            String key = data.nextKey(file);
            synchronized (data) {
                data.files.put(key, file);
            }
            return new JSONObject().put("server", call.param("server")).put("photo", key).put("hash", hash(key));
        });
        // An uploaded picture as a poll's background (refused when it is no image): its size and its address.
        m.put("polls.savePhoto", call -> {
            String key = call.require("photo");
            if (!hash(key).equals(call.param("hash"))) {
                throw ApiError.param("hash");
            }
            Data data = call.store.area(Data.class);
            synchronized (data) {
                byte[] bytes = ((String) take(call, data, key)[3]).getBytes(StandardCharsets.ISO_8859_1);
                BufferedImage image = ImageIO.read(new ByteArrayInputStream(bytes));
                if (image == null) {
                    throw ApiError.param("photo");
                }
                int id = ++data.lastId;
                data.pollPhotos.put(String.valueOf(id), bytes);
                return new JSONObject().put("id", id).put("owner_id", call.user().id).put("images", new JSONArray().put(new JSONObject()
                        .put("url", call.param("upload_host") + "/files/polls/" + id).put("width", image.getWidth()).put("height", image.getHeight())));
            }
        });
        m.put("files/polls", call -> call.store.area(Data.class).pollPhotos.get(call.require("name")));
        m.put("photos.saveWallPhoto", call -> {
            String key = call.require("photo");
            if (!hash(key).equals(call.param("hash"))) {
                throw ApiError.param("hash");
            }
            Data data = call.store.area(Data.class);
            synchronized (data) {
                take(call, data, key);
                int groupId = call.intParam("group_id", 0);
                JSONObject photo = new JSONObject()
                        .put("id", ++data.lastId)
                        .put("owner_id", groupId != 0 ? -groupId : call.user().id)
                        .put("text", "");
                data.photos.add(photo);
                return new JSONArray().put(photo);
            }
        });
    }

    private static Object uploadServer(ApiCall call, String kind) throws Exception {
        int userId = call.user().id;
        Data data = call.store.area(Data.class);
        synchronized (data) {
            String id = String.valueOf(data.servers.size() + 1);
            data.servers.put(id, userId);
            return new JSONObject().put("upload_url", call.param("upload_host") + "/upload/" + kind + (kind.endsWith("&") ? "" : "?") + "server=" + id);
        }
    }

    /** The uploaded file under the key, which must be the caller's; it can be saved once. */
    private static Object[] take(ApiCall call, Data data, String key) {
        Object[] file = data.files.get(key);
        if (file == null || (Integer) file[0] != call.user().id) {
            throw ApiError.param("file");
        }
        data.files.remove(key);
        return file;
    }

    /** The uploaded photo under the key, taken and served at /files/photo/KEY.jpg: its address. */
    private static String keep(ApiCall call, Data data, String key) {
        Object[] file = take(call, data, key);
        data.photoFiles.put(key + ".jpg", ((String) file[3]).getBytes(java.nio.charset.StandardCharsets.ISO_8859_1));
        return call.param("upload_host") + "/files/photo/" + key + ".jpg";
    }

    private static String hash(String key) {
        return Integer.toHexString(("photo:" + key).hashCode());
    }

    /**
     * The POST of a file (the body, named by its Content-Disposition header) to an open upload
     * server: the file, {user id, name, size, body}, or null without a file name.
     */
    private static Object[] upload(ApiCall call) {
        Data data = call.store.area(Data.class);
        String disposition = call.param("content_disposition");
        int nameAt = disposition == null ? -1 : disposition.indexOf("filename=\"");
        synchronized (data) {
            Integer userId = data.servers.get(call.param("server"));
            if (userId == null) {
                throw ApiError.param("server");
            }
            if (nameAt < 0) {
                return null;
            }
            String name = disposition.substring(nameAt + 10, disposition.indexOf('"', nameAt + 10));
            return new Object[]{userId, name, call.param("body").length(), call.param("body")};
        }
    }
}
