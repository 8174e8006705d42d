package ru.pelraro.libverify.ipc;

/**
 * Stand-in for the verification library's fetcher start results (the library is outside code,
 * not rebuilt here).
 */
public enum FetcherStarter$Result {
    STARTED, NO_FETCHER
}
