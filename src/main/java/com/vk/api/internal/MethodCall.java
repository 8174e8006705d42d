package com.vk.api.internal;

import com.vk.api.sdk.VKMethodCall;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * An app's API method call: the method, its arguments and version, and the token it is made with
 * (null: the signed-in account's).
 */
public class MethodCall extends VKMethodCall {
    public final String methodName;
    public final String token;
    public final String lang;
    public final boolean flag;
    public final int[] ids;
    /**
     * A call that may be sent once more when no answer came.
     */
    public final boolean allowRetry;

    MethodCall(Builder b) {
        super(b.method, b.version, b.args);
        methodName = b.method;
        token = b.token;
        lang = null;
        flag = false;
        ids = null;
        allowRetry = b.allowRetry;
    }

    /**
     * The same call with more arguments and, when token is not null, another token.
     */
    MethodCall with(Map<String, String> moreArgs, String token) {
        Builder b = new Builder().method(methodName).version(version).allowRetry(allowRetry).token(token != null ? token : this.token);
        b.args.putAll(args);
        b.args.putAll(moreArgs);
        return b.build();
    }

    public static class Builder {
        private String method;
        private String version = "5.90";
        private String token;
        private boolean allowRetry;
        private final Map<String, String> args = new LinkedHashMap<>();

        public Builder method(String method) {
            this.method = method;
            return this;
        }

        public Builder param(String key, String value) {
            args.put(key, value);
            return this;
        }

        public Builder params(Map<String, String> params) {
            args.putAll(params);
            return this;
        }

        public Builder version(String version) {
            this.version = version;
            return this;
        }

        public Builder token(String token) {
            this.token = token;
            return this;
        }

        public Builder allowRetry(boolean allowRetry) {
            this.allowRetry = allowRetry;
            return this;
        }

        public MethodCall build() {
            return new MethodCall(this);
        }
    }
}
