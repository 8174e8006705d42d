/*
 * Finishes one pending phone check when its phone-info request completes. The owning checker turns
 * the response future into a check result, the number is dropped from its active checks, and the
 * result is delivered to the pending check state.
 */
package ru.pelraro.libverify.api;

import java.util.concurrent.Future;

import ru.pelraro.libverify.requests.PhoneInfoRequest;
import ru.pelraro.libverify.requests.RequestHandler$ResultListener;
import ru.pelraro.libverify.requests.response.PhoneInfoResponse;

final class PhoneInfoCallback implements RequestHandler$ResultListener<PhoneInfoResponse> {
    final String phoneNumber;
    final PhoneInfoRequest request;
    final PhoneChecker$PendingCheck checkState;
    final PhoneChecker owner;

    PhoneInfoCallback(PhoneChecker owner, PhoneInfoRequest request, PhoneChecker$PendingCheck checkState, String phoneNumber) {
        this.owner = owner;
        this.request = request;
        this.checkState = checkState;
        this.phoneNumber = phoneNumber;
    }

    public final void onComplete(Future<PhoneInfoResponse> future) {
        // A cancelled future is ignored entirely, so the number stays in activeChecks and no
        // result is delivered from here.
        if (!future.isCancelled()) {
            VerificationApi$PhoneCheckResult result = this.owner.processResponse(this.request, future, this.checkState);
            // activeChecks is keyed by the phone number passed in at construction.
            this.owner.activeChecks.remove(this.phoneNumber);
            PhoneChecker.deliverResult(this.checkState, result);
        }
    }
}
