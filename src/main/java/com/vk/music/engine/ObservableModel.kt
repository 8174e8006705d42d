package com.vk.music.engine

import java.util.concurrent.CopyOnWriteArrayList

/**
 * A model that tells its observers about changes; each change is a [ModelObserver] that calls
 * the observers' method for it.
 */
open class ObservableModel<O> {

    interface ModelObserver<O> {
        fun notifyObserver(observer: O)
    }

    private val observers = CopyOnWriteArrayList<O>()

    open fun addObserver(observer: O) {
        observers.addIfAbsent(observer)
    }

    open fun removeObserver(observer: O) {
        observers.remove(observer)
    }

    fun notifyObservers(change: ModelObserver<O>) {
        observers.forEach { change.notifyObserver(it) }
    }

    open fun activate() {}
}
