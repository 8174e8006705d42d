/*
 * Tells each search observer that sections changed by calling onSectionsUpdated.
 */
package com.vk.music.search

import com.vk.music.engine.ObservableModel

internal object ClearObserver : ObservableModel.ModelObserver<MusicSearchModel.SearchObserver> {
    override fun notifyObserver(observer: MusicSearchModel.SearchObserver) { observer.onSectionsUpdated() }
}
