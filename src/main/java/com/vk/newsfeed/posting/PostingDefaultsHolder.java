package com.vk.newsfeed.posting;

/**
 * The one shared instance behind {@link PostingDefaults#INSTANCE}.
 */
final class PostingDefaultsHolder {
}
