package com.dalsaza.lite.live;

/**
 * Closes the live screen.
 */
public interface LiveCloseProvider {
    void close();
}
