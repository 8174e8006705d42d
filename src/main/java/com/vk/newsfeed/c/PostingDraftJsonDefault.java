package com.vk.newsfeed.c;

/**
 * The companion of {@link PostingDraftJsonItem} (its DEFAULT field).
 */
public final class PostingDraftJsonDefault {
    public static final PostingDraftJsonDefault DEFAULT = new PostingDraftJsonDefault();

    private PostingDraftJsonDefault() {
    }
}
