/*
 * Callback for plain status text, text with details, and numeric error codes with a message.
 */
package ru.pelraro.libverify.api;

public interface StatusListener {
    void onMessage(String message);
    void onMessageWithDetails(String message, String details);
    void onErrorCode(int errorCode, String errorMessage);
}
