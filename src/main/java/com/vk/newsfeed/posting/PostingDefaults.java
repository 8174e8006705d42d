/*
 * Holds one shared PostingDefaultsHolder, created when the class loads; it cannot be instantiated.
 */
package com.vk.newsfeed.posting;

public final class PostingDefaults {

    static final PostingDefaultsHolder INSTANCE = new PostingDefaultsHolder();

    private PostingDefaults() {
    }
}
