package ru.pelraro.libverify.ipc;

/**
 * Stand-in for the verification library's fetcher start callback (the library is outside code,
 * not rebuilt here).
 */
public interface FetcherStarter$Callback {
    void onFetcherResult(FetcherStarter$Result result);
}
