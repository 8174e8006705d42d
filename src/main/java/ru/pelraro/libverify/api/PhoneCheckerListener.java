/*
 * Relays phone-checker callbacks into the owning API. A new session is broadcast as an event to
 * every registered listener. A server failure is logged with its cause and handed to the API's
 * failure handling. A server error is logged and forwarded to the event notifier.
 */
package ru.pelraro.libverify.api;

import java.util.Iterator;

import ru.pelraro.libverify.events.EventListener;
import ru.pelraro.libverify.events.EventType;
import ru.pelraro.libverify.requests.ApiRequest;
import ru.pelraro.libverify.requests.response.ClientApiResponseBase;
import ru.pelraro.libverify.utils.Logger;

final class PhoneCheckerListener implements PhoneCheckerObserver {

    final VerificationApiImpl owner;

    PhoneCheckerListener(VerificationApiImpl verificationApi) {
        owner = verificationApi;
    }

    public final void onSessionStarted() {
        Logger.debug("VerificationApi", "phone checker started new session", new Object[0]);
        // Walks the notifier's listener collection directly, so each listener receives
        // PhoneChecker_New_Check_Started in collection order, synchronously on the calling thread.
        Iterator iterator = VerificationApiImpl.getEventNotifier(this.owner).listeners.iterator();
        while (iterator.hasNext()) {
            ((EventListener) iterator.next()).onEvent(EventType.PhoneChecker_New_Check_Started);
        }
    }

    public final void onServerFailure(ApiRequest request, Throwable error) {
        Logger.errorWithCause("VerificationApi", error, "phone checker received server failure in api %s", request.getApiName());
        VerificationApiImpl.handleServerFailure(this.owner, request, error);
    }

    public final void onServerError(ClientApiResponseBase response) {
        // The API name is taken from the request that produced the response, reached through
        // getOwner.
        Logger.error("VerificationApi", "phone checker received server error in api %s", response.getOwner().getApiName());
        VerificationApiImpl.getEventNotifier(this.owner).notifyServerError(response);
    }
}
