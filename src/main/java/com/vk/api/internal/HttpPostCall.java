package com.vk.api.internal;

import android.net.Uri;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A file POST to an upload server: the file is the body, named by its Content-Disposition
 * header; the params go into the address's query.
 */
public class HttpPostCall {
    public final String url;
    public final String fileName;
    public final Uri file;
    public final Map<String, String> params;
    public final boolean allowRetry;
    public final long timeout;

    private HttpPostCall(Builder b) {
        url = b.url;
        fileName = b.fileName;
        file = b.file;
        params = b.params;
        allowRetry = b.allowRetry;
        timeout = b.timeout;
    }

    public static class Builder {
        private String url;
        private String fileName;
        private Uri file;
        private final Map<String, String> params = new LinkedHashMap<>();
        private boolean allowRetry;
        private long timeout;

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public Builder file(String name, Uri file) {
            this.fileName = name;
            this.file = file;
            return this;
        }

        public Builder param(String key, String value) {
            params.put(key, value);
            return this;
        }

        public Builder allowRetry(boolean allowRetry) {
            this.allowRetry = allowRetry;
            return this;
        }

        /** Milliseconds the whole call may take; 0 for no limit. */
        public Builder timeout(long timeout) {
            this.timeout = timeout;
            return this;
        }

        public HttpPostCall build() {
            return new HttpPostCall(this);
        }
    }
}
