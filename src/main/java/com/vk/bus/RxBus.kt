package com.vk.bus

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

/**
 * The app's event bus: each event posted reaches every subscriber of [events] at that time.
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
