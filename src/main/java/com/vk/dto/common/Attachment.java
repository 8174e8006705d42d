package com.vk.dto.common;

import com.vk.core.serialize.Serializer;

/**
 * Base of everything a post, a comment or a message carries: photos, videos, articles...
 */
public abstract class Attachment extends Serializer.StreamParcelableAdapter {
    private boolean fromDiscover;

    /** Set on copies shown in the discover feed. */
    public void setFromDiscover(boolean fromDiscover) {
        this.fromDiscover = fromDiscover;
    }
}
