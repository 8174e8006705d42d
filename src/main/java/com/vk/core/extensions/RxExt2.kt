package com.vk.core.extensions

import android.content.Context
import io.reactivex.Observable

object RxExt2 {
    /**
     * Waits for the first item; null when the observable ends empty or with an error.
     */
    fun <T> blockingGetOrNull(observable: Observable<T>): T? = try {
        observable.blockingFirst(null)
    } catch (e: Exception) {
        null
    }

    /** Shows a progress dialog while the request runs, when there is a context to show it in. */
    fun <T> wrapProgress(observable: Observable<T>, context: Context?): Observable<T> =
        if (context == null) observable else observable.wrapProgress(context)
}
