package com.vk.dto.interfaces;

import com.vk.core.serialize.Serializer;

/** Content that can be bookmarked (faved): an article, a post, a video... */
public interface Favable extends Serializer.StreamParcelable {
    boolean isFaved();

    void setFaved(boolean faved);
}
