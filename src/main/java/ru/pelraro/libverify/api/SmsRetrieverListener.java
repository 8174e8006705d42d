/*
 * Turns SMS retriever callbacks (initialized, failure and timeout) into the matching events
 * broadcast to every listener registered with the API's event notifier. Each method walks the
 * listener collection and calls onEvent once per listener, synchronously.
 */
package ru.pelraro.libverify.api;

import java.util.Iterator;

import ru.pelraro.libverify.events.EventListener;
import ru.pelraro.libverify.events.EventType;
import ru.pelraro.libverify.sms.SmsRetrieverCallback;

final class SmsRetrieverListener implements SmsRetrieverCallback {

    /**
     * The API is reached through this object's api field rather than being held directly.
     */
    final VerificationApiImpl$2 owner;

    SmsRetrieverListener(VerificationApiImpl$2 owner) {
        this.owner = owner;
    }

    public final void onRetrieverInitialized() {
        Iterator iterator = VerificationApiImpl.getEventNotifier(this.owner.api).listeners.iterator();
        while (iterator.hasNext()) {
            ((EventListener) iterator.next()).onEvent(EventType.Sms_Retriever_Initialized);
        }
    }

    public final void onRetrieverFailure() {
        Iterator iterator = VerificationApiImpl.getEventNotifier(this.owner.api).listeners.iterator();
        while (iterator.hasNext()) {
            ((EventListener) iterator.next()).onEvent(EventType.Sms_Retriever_Failure);
        }
    }

    public final void onRetrieverTimeout() {
        Iterator iterator = VerificationApiImpl.getEventNotifier(this.owner.api).listeners.iterator();
        while (iterator.hasNext()) {
            ((EventListener) iterator.next()).onEvent(EventType.Sms_Retriever_Timeout);
        }
    }
}
