package com.vk.bus

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

/**
 * The app's event bus: any object posted reaches every subscriber of [events] at that moment;
 * subscribers pick their events by type.
 */
class RxBus {
    private val subject = PublishSubject.create<Any>().toSerialized()

    val events: Observable<Any>
        get() = subject

    fun post(event: Any) = subject.onNext(event)

    companion object {
        val instance = RxBus()
    }
}
