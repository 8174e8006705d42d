package com.vk.music.artists

import com.dalsaza.lite.utils.L
import io.reactivex.functions.Consumer

/** A failed artist snippet is only logged: nothing plays. */
internal object SnippetErrorConsumer : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        L.e(t, "artist snippet")
    }
}
