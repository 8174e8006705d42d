/*
 * Forwards each libverify log call to the app's L logger at the matching debug, verbose or error
 * level. For overloads carrying a Throwable, the Throwable is passed first, ahead of tag and
 * message.
 */
package com.vk.c.a

import com.dalsaza.lite.utils.L
import ru.pelraro.libverify.utils.LogReceiver

class LogReceiverImpl : LogReceiver {
    override fun d(tag: String, msg: String) {
        L.debug(tag, msg)
    }

    override fun v(tag: String, msg: String) {
        L.verbose(tag, msg)
    }

    override fun e(tag: String, msg: String) {
        L.error(tag, msg)
    }

    override fun d(tag: String, msg: String, t: Throwable) {
        L.debug(t, tag, msg)
    }

    override fun v(tag: String, msg: String, t: Throwable) {
        L.verbose(t, tag, msg)
    }

    override fun e(tag: String, msg: String, t: Throwable) {
        L.error(t, tag, msg)
    }
}
