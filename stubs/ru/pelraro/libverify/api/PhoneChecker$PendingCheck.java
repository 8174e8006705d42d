package ru.pelraro.libverify.api;

import java.util.function.Consumer;

/**
 * Stand-in for the verification library's pending phone check (the library is outside code, not
 * rebuilt here): the number and who waits for its result.
 */
final class PhoneChecker$PendingCheck {
    final String phone;
    final Consumer<VerificationApi$PhoneCheckResult> listener;

    PhoneChecker$PendingCheck(String phone, Consumer<VerificationApi$PhoneCheckResult> listener) {
        this.phone = phone;
        this.listener = listener;
    }
}
