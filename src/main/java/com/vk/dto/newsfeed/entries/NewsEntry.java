package com.vk.dto.newsfeed.entries;

import com.vk.core.serialize.Serializer;

/**
 * One entry of a feed (a post, a carousel, a widget, a bookmark...); its type picks the view.
 */
public abstract class NewsEntry extends Serializer.StreamParcelableAdapter {
    public abstract int getType();
}
