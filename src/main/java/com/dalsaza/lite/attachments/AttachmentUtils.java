package com.dalsaza.lite.attachments;

import com.vk.dto.common.Attachment;

/**
 * Rules about attachments shown together.
 */
public final class AttachmentUtils {
    private AttachmentUtils() {
    }

    /**
     * Whether two attachments may swap places in a post's grid: photos and videos (the grid's
     * media) with each other, any other kind only with one of its own kind.
     */
    public static boolean areCompatible(Attachment a, Attachment b) {
        return isMedia(a) && isMedia(b) || a.getClass() == b.getClass();
    }

    private static boolean isMedia(Attachment a) {
        return a instanceof PhotoAttachment || a instanceof VideoAttachment;
    }
}
