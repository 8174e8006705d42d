package com.vk.api.sdk;

import java.util.Map;

/**
 * One API method call: its name, API version and arguments.
 */
public class VKMethodCall {
    public final String method;
    public final String version;
    public final Map<String, String> args;

    public VKMethodCall(String method, String version, Map<String, String> args) {
        this.method = method;
        this.version = version;
        this.args = args;
    }
}
