/*
 * Receives the result of starting the fetcher and only logs it at debug level together with the
 * flag it was built with, changing no state.
 */
package ru.pelraro.libverify.api;

import ru.pelraro.libverify.ipc.FetcherStarter$Callback;
import ru.pelraro.libverify.ipc.FetcherStarter$Result;
import ru.pelraro.libverify.utils.Logger;

final class FetcherStartCallback implements FetcherStarter$Callback {

    final VerificationApiImpl owner;
    /**
     * Used only in the log line.
     */
    final boolean started;

    FetcherStartCallback(VerificationApiImpl verificationApi, boolean start) {
        owner = verificationApi;
        started = start;
    }

    @Override
    public final void onFetcherResult(FetcherStarter$Result result) {
        Logger.debug("VerificationApi", "post fetcher started result %s with started %s", result, started);
    }
}
