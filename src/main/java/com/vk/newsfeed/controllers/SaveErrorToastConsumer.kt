/*
 * On any RxJava error it shows the generic error string as a toast.
 */
package com.vk.newsfeed.controllers

import com.vk.core.util.ToastUtils
import com.dalsaza.lite.R
import io.reactivex.functions.Consumer

object SaveErrorToastConsumer : Consumer<Throwable> {
    override fun accept(throwable: Throwable) {
        ToastUtils.show(R.string.error)
    }
}
