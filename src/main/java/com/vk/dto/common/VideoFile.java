package com.vk.dto.common;

import com.vk.core.serialize.Serializer;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A video (or a live stream) as the server describes it.
 */
public class VideoFile extends Serializer.StreamParcelableAdapter {
    public static final Serializer.Creator<VideoFile> CREATOR = new Serializer.Creator<VideoFile>() {
        @Override
        public VideoFile createFromSerializer(Serializer s) {
            VideoFile file = new VideoFile();
            file.ownerId = s.readInt();
            file.videoId = s.readInt();
            file.title = s.readString();
            file.description = s.readString();
            file.ownerName = s.readString();
            file.ownerPhoto = s.readString();
            file.canComment = s.readBoolean();
            file.commentable = file.canComment;
            file.commentsEnabled = file.canComment;
            file.duration = s.readInt();
            file.live = s.readBoolean();
            file.image = s.readStreamParcelable(Image.class.getClassLoader());
            file.url240 = s.readString();
            return file;
        }

        @Override
        public VideoFile[] newArray(int size) {
            return new VideoFile[size];
        }
    };

    public int ownerId;
    public int videoId;
    public String title;
    public String description;
    public String ownerName;
    public String ownerPhoto;
    public boolean canComment;
    public boolean commentable;
    public boolean commentsEnabled;
    /** Length in seconds. */
    public int duration;
    public boolean live;
    /** Whether the user bookmarked the video. */
    public boolean faved;
    /** The preview in its sizes. */
    public Image image;
    /** The action button the video carries, or null (read from the API object only). */
    public VideoActionButton actionButton;
    /** How many watch the live stream now (read from the API object only). */
    public int spectators;
    /** The address of the video's 240p file (files.mp4_240), null when the server gave none. */
    public String url240;

    /** The video does not start by itself (a live cover waits for a tap). */
    public boolean noAutoPlay;

    public VideoFile() {
    }

    /** Reads a video object: owner_id, id, title, description, can_comment, duration, live, image. */
    public VideoFile(JSONObject json) {
        ownerId = json.optInt("owner_id");
        videoId = json.optInt("id");
        title = json.optString("title");
        description = json.optString("description");
        canComment = json.optInt("can_comment") == 1;
        commentable = canComment;
        commentsEnabled = canComment;
        duration = json.optInt("duration");
        live = json.optInt("live") == 1;
        JSONArray sizes = json.optJSONArray("image");
        image = sizes != null ? new Image(sizes) : null;
        actionButton = VideoActionButton.parse(json.optJSONObject("action_button"));
        spectators = json.optInt("spectators");
        JSONObject files = json.optJSONObject("files");
        url240 = files != null ? files.optString("mp4_240", null) : null;
    }

    @Override
    public void serializeTo(Serializer s) {
        s.writeInt(ownerId);
        s.writeInt(videoId);
        s.writeString(title);
        s.writeString(description);
        s.writeString(ownerName);
        s.writeString(ownerPhoto);
        s.writeBoolean(canComment);
        s.writeInt(duration);
        s.writeBoolean(live);
        s.writeStreamParcelable(image);
        s.writeString(url240);
    }

    /** This video with the name and photo of its owner taken from the users given (the first that is it). */
    public VideoFile withOwner(java.util.List<com.dalsaza.lite.UserProfile> owners) {
        for (com.dalsaza.lite.UserProfile owner : owners) {
            if (owner.uid == ownerId) {
                ownerName = owner.fullName;
                ownerPhoto = owner.photo;
                break;
            }
        }
        return this;
    }
}
