/*
 * Wraps one MusicTrack as an attachment that survives a Serializer round trip; the track is its
 * only state, and getMusicTrack hands it out as it is.
 */
package com.dalsaza.lite.attachments;

import com.vk.core.serialize.Serializer;
import com.vk.dto.common.Attachment;
import com.vk.dto.music.MusicTrack;
/**
 * A music track attached to a post or a message.
 */
public class AudioAttachment extends Attachment {
    public static final Serializer.Creator<AudioAttachment> CREATOR = new Serializer.Creator<AudioAttachment>() {
        @Override
        public AudioAttachment createFromSerializer(Serializer s) {
            // Reads back the one stream parcelable that serializeTo writes, loading it with
            // MusicTrack's class loader, so both sides must change together.
            return new AudioAttachment(s.readStreamParcelable(MusicTrack.class.getClassLoader()));
        }

        @Override
        public AudioAttachment[] newArray(int size) {
            return new AudioAttachment[size];
        }
    };

    private final MusicTrack musicTrack;

    public AudioAttachment(MusicTrack musicTrack) {
        this.musicTrack = musicTrack;
    }

    public MusicTrack getMusicTrack() {
        return musicTrack;
    }

    @Override
    public void serializeTo(Serializer s) {
        s.writeStreamParcelable(musicTrack);
    }
}
