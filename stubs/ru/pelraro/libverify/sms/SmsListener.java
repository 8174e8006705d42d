package ru.pelraro.libverify.sms;

/**
 * Stand-in for the verification library's incoming SMS listener (the library is outside code,
 * not rebuilt here).
 */
public interface SmsListener {
    void onSms(String from, String text);
}
