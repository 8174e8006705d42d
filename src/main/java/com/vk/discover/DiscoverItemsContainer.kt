/*
 * Holds the loaded discover items with their paging and load metadata, and persists both through
 * Serializer. Beside the full list it keeps a second list of only the items with a visible post,
 * and the constructors, appendItems, removeEntry and clear keep the two in step. A read-write lock
 * lets reads run together while each mutation runs alone. serializeTo writes the list and then
 * Info, and CREATOR reads them back in that order.
 */
package com.vk.discover

import com.vk.core.serialize.Serializer
import com.vk.dto.discover.DiscoverItem
import com.vk.dto.newsfeed.entries.NewsEntry
import java.util.concurrent.atomic.AtomicLong
import java.util.concurrent.locks.ReentrantReadWriteLock

class DiscoverItemsContainer : Serializer.StreamParcelableAdapter{
    /**
     * serializeTo writes five fields in constructor order and CREATOR reads them in the same
     * order, so both must change together; total is not written and comes back as 0 after a
     * restore.
     */
    data class Info(
            var current: DiscoverItem? = null,
            var nextFrom: String? = null,
            var loadTime: Long = System.currentTimeMillis(),
            val stableIdSequence: AtomicLong = AtomicLong(),
            var isShowed: Boolean = true
    ): Serializer.StreamParcelableAdapter(){
        /** The server's count of discover items, which may exceed those loaded. */
        var total: Int = 0

        override fun serializeTo(serializer: Serializer) {
            serializer.writeParcelable(current)
            serializer.writeString(nextFrom)
            serializer.writeLong(loadTime)
            // Only the current value is saved; the restore wraps it in a new AtomicLong, so stable
            // ids continue from where they stopped.
            serializer.writeLong(stableIdSequence.get())
            serializer.writeBoolean(isShowed)
        }
        companion object {
            @JvmField
            val CREATOR = object : Serializer.Creator<Info>() {
                override fun createFromSerializer(serializer: Serializer): Info {
                    return Info(serializer.readParcelable(DiscoverItem::class.java.classLoader),
                            serializer.readString(),
                            serializer.readLong(),
                            AtomicLong(serializer.readLong()),
                            serializer.readBoolean()
                    )
                }
                override fun newArray(size: Int): Array<Info?> = arrayOfNulls(size)
            }
        }
    }

    constructor(items: MutableList<DiscoverItem> = mutableListOf(),
                discoverItem: DiscoverItem? = null,
                nextFrom: String? = null,
                loadTime: Long = System.currentTimeMillis(),
                stableIdSequence: AtomicLong = AtomicLong(),
                showed: Boolean = true){
        // The list passed in becomes items itself rather than a copy.
        info = Info(discoverItem, nextFrom, loadTime, stableIdSequence, showed)
        this.items = addFilteredItems(items)
    }

    constructor(items: MutableList<DiscoverItem>, info: Info){
        this.info = info
        this.items = addFilteredItems(items)
    }

    /**
     * Adds items with a visible post to filteredItems and returns the same list untouched, so a
     * constructor can assign items in one step.
     */
    private fun addFilteredItems(items: MutableList<DiscoverItem> ): MutableList<DiscoverItem> {
        items.forEach { if(it.hasVisiblePost()) filteredItems.add(it) }
        return items
    }

    val info: Info
    val items: MutableList<DiscoverItem>
    private val filteredItems: MutableList<DiscoverItem> = mutableListOf()
    private val lock = ReentrantReadWriteLock()

    /**
     * Works on the collection passed in, not on the container's own lists; null gives an empty
     * list, and post!! depends on hasVisiblePost holding only for items with a post.
     */
    fun toNewsEntries(items: Collection<DiscoverItem>?): List<NewsEntry> {
        try {
            lock.readLock().lock()
            if(items == null) return mutableListOf()
            val news = mutableListOf<NewsEntry>()
            items.forEach {
                if(it.hasVisiblePost())
                    news.add(it.post!!)
            }
            return news
        } finally {
            lock.readLock().unlock()
        }
    }

    override fun serializeTo(serializer: Serializer) {
        try{
            lock.readLock().lock()
            serializer.writeList(items)
            serializer.writeParcelable(info)
        } finally {
            lock.readLock().unlock()
        }
    }

    /**
     * Only the first item whose post equals entry is affected; if its template forbids removal it
     * is just marked hidden and stays in items, but it still leaves filteredItems, so it drops out
     * of the visible list.
     */
    fun removeEntry(entry: NewsEntry) {
        try {
        lock.writeLock().lock()
        val discoverItemsIterator = items.iterator()
        while(discoverItemsIterator.hasNext()) {
            val currentItem = discoverItemsIterator.next()
            if(currentItem.post == entry){
                if (!currentItem.template.canBeRemoved){
                    currentItem.hidden = true
                } else {
                    discoverItemsIterator.remove()
                }
                break
            }
        }
        val filteredDiscoverItemsIterator = filteredItems.iterator()
        while (filteredDiscoverItemsIterator.hasNext()){
            val currentItem = filteredDiscoverItemsIterator.next()
            if(currentItem.post == entry){
                filteredDiscoverItemsIterator.remove()
                break
            }
        }
        } finally {
            lock.writeLock().unlock()
        }
    }

    fun appendItems(items: Collection<DiscoverItem>, nextFrom: String?) {
        try {
            lock.writeLock().lock()
            // loadTime resets only when appending to an empty list, as on a first load or after
            // clear.
            if(this.items.isEmpty())
                info.loadTime = System.currentTimeMillis()
            info.nextFrom = nextFrom
            this.items.addAll(items)
            items.forEach {
                // Each new item takes the next id in sequence: with the counter at 5, three
                // appended items get 6, 7 and 8.
                it.stableId = info.stableIdSequence.incrementAndGet()
                if(it.hasVisiblePost())
                    filteredItems.add(it)
            }
        } finally {
            lock.writeLock().unlock()
        }
    }

    /**
     * nextFrom, loadTime and the stable id counter are kept, so ids keep rising after a reload.
     */
    fun clear() {
        try {
            lock.writeLock().lock()
            items.clear()
            filteredItems.clear()
            info.current = null
        } finally {
            lock.writeLock().unlock()
        }
    }

    companion object {
        @JvmField
        val CREATOR = object : Serializer.Creator<DiscoverItemsContainer>() {
            override fun newArray(size: Int): Array<DiscoverItemsContainer?> = arrayOfNulls(size)
            override fun createFromSerializer(serializer: Serializer): DiscoverItemsContainer {
                return DiscoverItemsContainer(
                        serializer.readArrayList(DiscoverItem.CREATOR) ?: mutableListOf(),
                        serializer.readParcelable<Info>(Info::class.java.classLoader)!!
                )
            }
        }
    }

}
