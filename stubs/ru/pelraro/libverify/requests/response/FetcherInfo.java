package ru.pelraro.libverify.requests.response;

/**
 * Stand-in for the verification library's fetcher info (the library is outside code, not rebuilt
 * here): whether a code fetcher app can be used.
 */
public class FetcherInfo {
    public final boolean enabled;

    public FetcherInfo(boolean enabled) {
        this.enabled = enabled;
    }
}
