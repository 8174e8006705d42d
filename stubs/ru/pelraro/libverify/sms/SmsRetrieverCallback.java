package ru.pelraro.libverify.sms;

/**
 * Stand-in for the verification library's SMS retriever callback (the library is outside code,
 * not rebuilt here).
 */
public interface SmsRetrieverCallback {
    void onRetrieverInitialized();

    void onRetrieverFailure();

    void onRetrieverTimeout();
}
