package ru.pelraro.libverify.utils;

/**
 * Where the verification library's log lines go: the app hands it one that writes to its own log.
 */
public interface LogReceiver {

    void d(String tag, String msg);

    void v(String tag, String msg);

    void e(String tag, String msg);

    void d(String tag, String msg, Throwable t);

    void v(String tag, String msg, Throwable t);

    void e(String tag, String msg, Throwable t);
}
