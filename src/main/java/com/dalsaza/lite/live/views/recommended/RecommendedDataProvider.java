package com.dalsaza.lite.live.views.recommended;

/**
 * Where the end screen finds the videos to watch next.
 */
public interface RecommendedDataProvider {
    /** Brings the recommended videos into view. */
    void showRecommended();
}
