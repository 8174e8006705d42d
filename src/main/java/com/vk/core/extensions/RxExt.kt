package com.vk.core.extensions

import android.app.ProgressDialog
import android.content.Context
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * Shows a progress dialog from subscription until the observable ends or is disposed; its
 * events arrive on the main thread.
 */
fun <T> Observable<T>.wrapProgress(context: Context): Observable<T> {
    var dialog: ProgressDialog? = null
    return observeOn(AndroidSchedulers.mainThread())
        .doOnSubscribe { dialog = ProgressDialog.show(context, null, null, true) }
        .doFinally { dialog?.dismiss() }
}
