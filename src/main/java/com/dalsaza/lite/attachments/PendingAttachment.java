package com.dalsaza.lite.attachments;

/**
 * An attachment of a post being written that is still being made ready (uploaded) for it.
 */
public interface PendingAttachment {
}
