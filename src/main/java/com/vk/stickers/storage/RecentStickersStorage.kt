/*
 * Keeps an in-memory most-recent sticker list, publishes each change through a PublishSubject and
 * saves each new list with SerializerCache. Local edits, server refreshes and cache loads all go
 * through the subject. The subscription made in init copies each emission into list, so updates
 * must be sent through the subject rather than by assigning list.
 */
package com.vk.stickers.storage

import com.vk.common.cache.SerializerCache
import com.vk.dto.stickers.StickerItem
import com.dalsaza.lite.api.stickers.GetRecentStickers
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.PublishSubject

class RecentStickersStorage: BaseStickersStorage {
    private val subject = PublishSubject.create<List<StickerItem>>()
    private var list: List<StickerItem> = ArrayList()
    private val disposables = CompositeDisposable()
    private val maxSize = 32

    init {
        disposables.add(subject.subscribe { list = it })
    }

    /**
     * Copies the current list and removes an equal item if present. Unless onlyRemove is set, it
     * puts the item first and trims the list to maxSize. For example, re-adding a sticker moves it
     * to the front, and adding a 33rd distinct sticker drops the last one.
     */
    private fun addToRecent(item: StickerItem, onlyRemove: Boolean) {
        val updated = ArrayList<StickerItem>().apply { addAll(list) }
        updated.remove(item)
        if (!onlyRemove) {
            updated.add(0, item)
            while (updated.size > maxSize) {
                updated.removeAt(updated.lastIndex)
            }
        }
        subject.onNext(updated)
        persistList(updated)
    }

    private fun persistList(list: List<StickerItem>) {
        SerializerCache.save("stickers_recent_list_v1", list)
    }

    override fun observeRecent(): Observable<List<StickerItem>> = subject

    override fun addSticker(item: StickerItem) {
        addToRecent(item, false)
    }

    /**
     * The callback runs on both success and failure, but only a successful result replaces and
     * saves the list.
     */
    override fun refresh(callback: () -> Unit) {
        disposables.add(GetRecentStickers().toObservable().subscribe({
            subject.onNext(it)
            persistList(it)
            callback()
        }, { callback() }))
    }

    override fun getRecentStickers(): List<StickerItem> = list

    override fun removeSticker(item: StickerItem) {
        addToRecent(item, true)
    }

    override fun loadFromCache() {
        SerializerCache.load<StickerItem>("stickers_recent_list_v1").subscribe { subject.onNext(it) }
    }

    override fun dispose() {
        disposables.dispose()
    }

    companion object
}
