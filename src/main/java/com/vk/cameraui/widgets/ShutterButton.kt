package com.vk.cameraui.widgets

import io.reactivex.observers.DisposableObserver

/**
 * Drives a ShutterButton from a stream of Float progress values, setting and redrawing the button
 * for each value.
 */
class ShutterProgressObserver(private val button: ShutterButton, private val notifyClick: Boolean, private val duration: Long) : DisposableObserver<Float>() {
    override fun onNext(t: Float) {
        setProgress(t)
    }

    override fun onComplete() {
        // On completion, the configured duration is reported only when notifyClick is set and the
        // button has a click listener.
        if (notifyClick) {
            button.clickListener?.onClick(duration)
        }
    }

    override fun onError(e: Throwable) {
        // errors are ignored
    }

    fun setProgress(progress: Float) {
        button.setProgress(progress)
        button.invalidate()
    }
}
