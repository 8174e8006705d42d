package ru.pelraro.libverify.api;

/**
 * Stand-in for the verification library's failure reasons (the library is outside code, not
 * rebuilt here); FailReasons fills in each one's description.
 */
public enum VerificationApi$FailReason {
    OK, GENERAL_ERROR, NO_NETWORK, NETWORK_ERROR, INCORRECT_PHONE_NUMBER;

    public String description;
}
