package ru.pelraro.libverify.api;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.function.Consumer;

import ru.pelraro.libverify.requests.PhoneInfoRequest;
import ru.pelraro.libverify.requests.response.PhoneInfoResponse;

/**
 * Stand-in for the verification library's phone checker (the library is outside code, not
 * rebuilt here): one info request a number, its answer made a check result; a number already
 * being checked waits for that check.
 */
final class PhoneChecker {
    final Map<String, PhoneChecker$PendingCheck> activeChecks = new ConcurrentHashMap<>();
    private final ApiComponents components;
    private final PhoneCheckerObserver observer;

    PhoneChecker(ApiComponents components, PhoneCheckerObserver observer) {
        this.components = components;
        this.observer = observer;
    }

    void checkPhone(String phone, Consumer<VerificationApi$PhoneCheckResult> listener) {
        PhoneChecker$PendingCheck check = new PhoneChecker$PendingCheck(phone, listener);
        if (activeChecks.putIfAbsent(phone, check) != null) {
            return;
        }
        observer.onSessionStarted();
        PhoneInfoRequest request = new PhoneInfoRequest(phone);
        request.execute(components.getExecutor(), new PhoneInfoCallback(this, request, check, phone));
    }

    VerificationApi$PhoneCheckResult processResponse(PhoneInfoRequest request, Future<PhoneInfoResponse> future, PhoneChecker$PendingCheck check) {
        try {
            PhoneInfoResponse response = future.get();
            if (response.isOk()) {
                return new VerificationApi$PhoneCheckResult(response.e164, true, VerificationApi$FailReason.OK);
            }
            observer.onServerError(response);
            return new VerificationApi$PhoneCheckResult(null, false, VerificationApi$FailReason.INCORRECT_PHONE_NUMBER);
        } catch (ExecutionException | InterruptedException e) {
            Throwable cause = e.getCause() != null ? e.getCause() : e;
            observer.onServerFailure(request, cause);
            return new VerificationApi$PhoneCheckResult(null, false, cause instanceof IOException ? FailReasons.getNetworkError() : FailReasons.getGeneralError());
        }
    }

    static void deliverResult(PhoneChecker$PendingCheck check, VerificationApi$PhoneCheckResult result) {
        check.listener.accept(result);
    }
}
