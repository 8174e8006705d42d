package ru.pelraro.libverify.api;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import ru.pelraro.libverify.events.EventListener;
import ru.pelraro.libverify.requests.response.ClientApiResponseBase;
import ru.pelraro.libverify.utils.Logger;

/**
 * Stand-in for the verification library's event notifier (the library is outside code, not
 * rebuilt here): the listeners its events go to.
 */
final class EventNotifier {
    final List<EventListener> listeners = new CopyOnWriteArrayList<>();

    void notifyServerError(ClientApiResponseBase response) {
        Logger.error("VerificationApi", "server answered %s", response.status);
    }
}
