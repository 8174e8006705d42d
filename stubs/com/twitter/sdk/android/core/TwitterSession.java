package com.twitter.sdk.android.core;

/**
 * Stand-in for the Twitter SDK (not served on Maven Central; Twitter's API host is not rebuilt):
 * a signed-in Twitter account. Nothing in the app signs in to Twitter, so no session is ever
 * made by the SDK; the class only carries the account's id and name for its API client.
 */
public class TwitterSession {
    private final long userId;
    private final String userName;

    public TwitterSession(long userId, String userName) {
        this.userId = userId;
        this.userName = userName;
    }

    public long getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }
}
