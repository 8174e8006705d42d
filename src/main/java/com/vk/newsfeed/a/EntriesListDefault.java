package com.vk.newsfeed.a;

/**
 * The entries-list contract's shared default (EntriesListContract.DEFAULT): one instance.
 */
public final class EntriesListDefault {
    public static final EntriesListDefault DEFAULT = new EntriesListDefault();

    private EntriesListDefault() {
    }
}
