/*
 * Wraps one VideoFile and presents it three ways: as an Image for previews, as a Favable whose
 * faved flag lives on the video itself, and as one stream parcelable for a Serializer.
 */
package com.dalsaza.lite.attachments;

import com.vk.core.serialize.Serializer;
import com.vk.dto.common.Attachment;
import com.vk.dto.common.Image;
import com.vk.dto.common.VideoFile;
import com.vk.dto.interfaces.Favable;
/**
 * A video or a live stream attached to a post; it shows as its preview image.
 */
public class VideoAttachment extends Attachment implements Image.ConvertToImage, Favable {
    public static final Serializer.Creator<VideoAttachment> CREATOR = new Serializer.Creator<VideoAttachment>() {
        @Override
        public VideoAttachment createFromSerializer(Serializer s) {
            return new VideoAttachment(s.readStreamParcelable(VideoFile.class.getClassLoader()));
        }

        @Override
        public VideoAttachment[] newArray(int size) {
            return new VideoAttachment[size];
        }
    };

    private final VideoFile video;

    public VideoAttachment(VideoFile video) {
        this.video = video;
    }

    public VideoFile getVideo() {
        return video;
    }

    /**
     * Returns the same object as getVideo; both names lead to the one wrapped video.
     */
    public VideoFile getVideoFile() {
        return video;
    }

    @Override
    public boolean isFaved() {
        return video.faved;
    }

    @Override
    public void setFaved(boolean faved) {
        // Writes straight into the wrapped VideoFile, so any other holder of that same video sees
        // the new flag.
        video.faved = faved;
    }

    @Override
    public Image toImage() {
        return video.image;
    }

    /** A live stream shows as live, any other video as video. */
    @Override
    public Type imageType() {
        return video.live ? Type.live : Type.video;
    }

    @Override
    public void serializeTo(Serializer s) {
        s.writeStreamParcelable(video);
    }
}
