package com.vk.dto.newsfeed.entries;

import com.vk.core.serialize.Serializer;

/**
 * One entry of a feed (a post, a carousel, a widget, a bookmark...); its type picks the view.
 */
public abstract class NewsEntry extends Serializer.StreamParcelableAdapter {
    public abstract int getType();

    /** The id server events name the entry by; null for entries they do not name. */
    public String getEntryId() {
        return null;
    }
}
