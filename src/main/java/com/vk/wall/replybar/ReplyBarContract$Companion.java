package com.vk.wall.replybar;

/**
 * The reply bar contract's one shared companion, ReplyBarContract.DEFAULT.
 */
public final class ReplyBarContract$Companion {
    public static final ReplyBarContract$Companion INSTANCE = new ReplyBarContract$Companion();

    private ReplyBarContract$Companion() {
    }
}
