/*
 * Writes favorite items into the local cache and then syncs the web archive. One transaction saves
 * the items, trims every fave type to 15 entries and reads the set ready for web sync. If any step
 * throws before that set is read, the error is logged and the transaction rolls back, leaving the
 * set null so the archive sync is skipped.
 */
package com.vk.fave

import com.vk.core.util.AppContextHolder
import com.vk.fave.entities.FaveItem
import com.vk.fave.entities.FaveType
import com.dalsaza.lite.data.db.Database
import com.dalsaza.lite.utils.L
import java.util.concurrent.Callable

internal class CacheSyncTask(private val items: List<FaveItem>) : Callable<Unit> {
    fun syncCache() {
        var readyForWebSync: Set<Int>? = null
        val db = Database.getInst(AppContextHolder.context).writableDatabase
        db.beginTransaction()
        try {
            items.forEach { item -> FaveCache.saveItem(db, item) }
            FaveType.values().forEach { type -> FaveCache.trimItems(db, type, 15) }
            readyForWebSync = FaveCache.getReadyForWebSync(db)
            db.setTransactionSuccessful()
        } catch (e: Throwable) {
            L.e("Error sync cache", e)
        } finally {
            db.endTransaction()
        }

        readyForWebSync?.apply { FaveWebArchive.sync(this) }

        // This runs even when the cache transaction failed, saving each item's URL when the
        // converter yields one.
        items.forEach { item ->
            FaveConverter.getUrl(item.content)?.apply { FaveWebArchive.save(this) }
        }
    }

    override fun call() = syncCache()
}
