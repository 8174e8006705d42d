package ru.pelraro.libverify.sms;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the verification library's store of received SMS texts (the library is outside
 * code, not rebuilt here).
 */
public class SmsStorage implements SmsListener {
    public final List<String> texts = new ArrayList<>();

    @Override
    public synchronized void onSms(String from, String text) {
        texts.add(text);
    }
}
