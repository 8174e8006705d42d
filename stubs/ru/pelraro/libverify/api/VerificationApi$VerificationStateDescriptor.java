package ru.pelraro.libverify.api;

/**
 * Stand-in for the verification library's session state (the library is outside code, not
 * rebuilt here): its state's name and, when failed, why.
 */
public final class VerificationApi$VerificationStateDescriptor {
    public final String state;
    public final VerificationApi$FailReason reason;

    public VerificationApi$VerificationStateDescriptor(String state, VerificationApi$FailReason reason) {
        this.state = state;
        this.reason = reason;
    }
}
