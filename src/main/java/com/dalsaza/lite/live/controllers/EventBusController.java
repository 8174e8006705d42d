package com.dalsaza.lite.live.controllers;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

/**
 * The bus the parts of the live screen talk over: an event posted reaches every subscriber of its
 * class, on the posting thread.
 */
public final class EventBusController {
    private static final EventBusController INSTANCE = new EventBusController();
    private final Subject<Object> bus = PublishSubject.create().toSerialized();

    public static EventBusController getInstance() {
        return INSTANCE;
    }

    public void post(Object event) {
        bus.onNext(event);
    }

    public <T> Disposable subscribe(Class<T> type, Consumer<T> consumer) {
        return bus.ofType(type).subscribe(consumer);
    }
}
