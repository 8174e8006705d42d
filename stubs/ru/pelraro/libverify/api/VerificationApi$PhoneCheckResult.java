package ru.pelraro.libverify.api;

/**
 * Stand-in for the verification library's phone check result (the library is outside code, not
 * rebuilt here): the number as the server writes it, whether it is valid, and why not.
 */
public final class VerificationApi$PhoneCheckResult {
    public final String e164;
    public final boolean valid;
    public final VerificationApi$FailReason reason;

    VerificationApi$PhoneCheckResult(String e164, boolean valid, VerificationApi$FailReason reason) {
        this.e164 = e164;
        this.valid = valid;
        this.reason = reason;
    }
}
