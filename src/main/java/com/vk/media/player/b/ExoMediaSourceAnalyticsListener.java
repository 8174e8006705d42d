/*
 * Forwards ExoPlayer load completions and load errors to the analytics sink held by PlayerFactory,
 * when one is set and reporting is enabled. Each event carries a URL taken from the load's data
 * spec, rewritten by an optional UriResolver. Errors also carry the HTTP status when it is known.
 */
package com.vk.media.player.b;

import android.net.Uri;

import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.source.LoadEventInfo;
import com.google.android.exoplayer2.source.MediaLoadData;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.vk.media.player.PlayerAnalyticsSink;
import com.vk.media.player.PlayerFactory;

import java.io.IOException;

public class ExoMediaSourceAnalyticsListener implements AnalyticsListener {
    private String fallbackUrl;
    private boolean enabled = true;
    private UriResolver uriResolver = null;

    public interface UriResolver {
        String resolve(Uri uri);
    }

    /**
     * Gives the HTTP status only for invalid-response errors, and 0 for any other IOException,
     * such as a timeout.
     */
    private int getResponseCode(IOException e) {
        return e instanceof HttpDataSource.InvalidResponseCodeException
                ? ((HttpDataSource.InvalidResponseCodeException) e).responseCode : 0;
    }

    /**
     * A null uri yields fallbackUrl, which may itself be null; a resolver that returns null falls
     * back to the raw uri string.
     */
    private String resolveUrl(Uri uri) {
        if (uri == null) {
            return this.fallbackUrl;
        }
        if (this.uriResolver == null) {
            return uri.toString();
        }
        String resolved = this.uriResolver.resolve(uri);
        if (resolved == null) {
            resolved = uri.toString();
        }
        return resolved;
    }

    public void onLoadCompleted(EventTime eventTime, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData) {
        // The sink is fetched on every event, so a sink set or cleared later takes effect without
        // re-registering.
        PlayerAnalyticsSink sink = PlayerFactory.Companion.getAnalyticsSink();
        if (this.enabled && sink != null) {
            sink.onLoadEvent(resolveUrl(loadEventInfo.dataSpec.uri), loadEventInfo.bytesLoaded, loadEventInfo.loadDurationMs, 0, null, null);
        }
    }

    public void onLoadError(EventTime eventTime, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData, IOException error, boolean wasCanceled) {
        PlayerAnalyticsSink sink = PlayerFactory.Companion.getAnalyticsSink();
        if (this.enabled && sink != null) {
            // Errors report zero bytes and zero duration, with the response code and the exception
            // filled in.
            sink.onLoadEvent(resolveUrl(loadEventInfo.dataSpec.uri), 0L, 0L, getResponseCode(error), null, error);
        }
    }

    public void setUriResolver(UriResolver uriResolver) {
        this.uriResolver = uriResolver;
    }

    public void setFallbackUrl(String fallbackUrl) {
        this.fallbackUrl = fallbackUrl;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
