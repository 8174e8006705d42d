package com.vk.core.extensions

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

/**
 * Subscribes with the items delivered on the main thread, whatever thread they were sent from.
 */
fun <T> Observable<T>.asyncSubscribe(consumer: Consumer<in T>): Disposable =
        observeOn(AndroidSchedulers.mainThread()).subscribe(consumer)

/** Subscribes with an action that each item runs, the item itself unused. */
fun <T> Observable<T>.subscribeAction(action: () -> Unit): Disposable = subscribe { action() }
