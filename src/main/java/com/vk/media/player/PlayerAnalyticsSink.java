package com.vk.media.player;

import java.io.IOException;

/**
 * Receives the player's loads: the address, bytes read, load time in ms, the HTTP code (0 when the
 * load did not fail on a status), the content type when known and the failure when there is one.
 */
public interface PlayerAnalyticsSink {
    void onLoadEvent(String url, long bytes, long durationMs, int httpCode, String contentType, IOException error);
}
