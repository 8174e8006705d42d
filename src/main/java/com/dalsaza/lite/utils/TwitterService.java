package com.dalsaza.lite.utils;

/**
 * The app's Twitter API calls, made through TwitterApiClient's service. No first-commit code
 * calls one yet, so it declares none.
 */
public interface TwitterService {
}
