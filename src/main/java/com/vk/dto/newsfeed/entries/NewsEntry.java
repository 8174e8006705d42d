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

    /** The text of the bar the server puts under the entry (info_bar); null for none. Not serialized. */
    private String infoBar;

    public String infoBar() {
        return infoBar;
    }

    public void setInfoBar(String infoBar) {
        this.infoBar = infoBar;
    }
}
