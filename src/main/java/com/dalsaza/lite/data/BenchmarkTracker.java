package com.dalsaza.lite.data;

/**
 * Request timings as statistics events ("benchmark_request"): the URI, the time taken in
 * milliseconds, the HTTP status, the answer's content type and the failure, if any.
 */
public final class BenchmarkTracker {
    private static final BenchmarkTracker INSTANCE = new BenchmarkTracker();

    private BenchmarkTracker() {
    }

    public static BenchmarkTracker getInstance() {
        return INSTANCE;
    }

    public void trackRequest(String uri, long startTime, long endTime, int statusCode, String contentType, Exception exception) {
        Analytics.EventBuilder event = Analytics.track("benchmark_request").put("uri", uri).put("time", endTime - startTime).put("status", statusCode);
        if (contentType != null) {
            event.put("content_type", contentType);
        }
        if (exception != null) {
            event.put("error", exception.toString());
        }
        event.commit();
    }
}
