/*
 * Subclass of the Twitter SDK API client that returns the TwitterService interface through the
 * inherited getService lookup.
 */
package com.dalsaza.lite.utils;

import com.twitter.sdk.android.core.TwitterSession;

public class TwitterApiClient extends com.twitter.sdk.android.core.TwitterApiClient {
    public TwitterApiClient(TwitterSession session) {
        super(session);
    }

    public TwitterService getTwitterService() {
        return getService(TwitterService.class);
    }
}
