package com.dalsaza.lite.live.views.write;

/**
 * What the write bar offers: the streamer's tools, comments, or no comments.
 */
public enum WriteContract$State {
    STREAMING,
    FULL,
    NO_COMMENTS
}
