package ru.pelraro.libverify.sms;

/**
 * Stand-in for the verification library's SMS retriever (the library and Play services' SMS
 * retriever are outside code, not rebuilt here): with no retriever service on the device, a start
 * reports a failure.
 */
public class SmsRetriever {
    private final SmsRetrieverCallback callback;

    public SmsRetriever(SmsRetrieverCallback callback) {
        this.callback = callback;
    }

    public void start() {
        callback.onRetrieverFailure();
    }
}
