package ru.pelraro.libverify.events;

/**
 * Stand-in for the verification library's event listener (the library is outside code, not
 * rebuilt here).
 */
public interface EventListener {
    void onEvent(EventType event);
}
