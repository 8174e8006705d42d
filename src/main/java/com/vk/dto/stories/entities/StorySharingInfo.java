package com.vk.dto.stories.entities;

import com.vk.core.serialize.Serializer;

/**
 * What a story made from the camera shares (a post, a link...), as the camera is opened with it.
 */
public class StorySharingInfo extends Serializer.StreamParcelableAdapter {
    public static final Serializer.Creator<StorySharingInfo> CREATOR = new Serializer.Creator<StorySharingInfo>() {
        @Override
        public StorySharingInfo createFromSerializer(Serializer s) {
            return new StorySharingInfo(s.readString());
        }

        @Override
        public StorySharingInfo[] newArray(int size) {
            return new StorySharingInfo[size];
        }
    };

    private final String link;

    public StorySharingInfo(String link) {
        this.link = link;
    }

    public String getLink() {
        return link;
    }

    @Override
    public void serializeTo(Serializer s) {
        s.writeString(link);
    }
}
