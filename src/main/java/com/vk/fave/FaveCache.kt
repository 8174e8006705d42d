package com.vk.fave

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import com.dalsaza.lite.data.db.Database
import com.vk.core.serialize.Serializer
import com.vk.core.util.AppContextHolder
import com.vk.fave.entities.FaveItem
import com.vk.fave.entities.FaveType
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.DataInputStream
import java.io.DataOutputStream
import java.util.concurrent.Executors

/**
 * The bookmarks kept offline: the newest of each type (fave_cache of the app's Database), written
 * on one background thread, read back before the network answers.
 */
object FaveCache {

    internal val executor = Executors.newSingleThreadExecutor()

    private fun db() = Database.getInst(AppContextHolder.context).writableDatabase

    /** Items come newest first; the newest is written last, so the highest row is the newest. */
    fun saveItems(items: List<FaveItem>) {
        executor.submit(CacheSyncTask(items.asReversed()))
    }

    fun clear() {
        executor.submit { db().delete("fave_cache", null, null) }
    }

    /** A bookmark again replaces its row and counts as the newest. */
    fun saveItem(db: SQLiteDatabase, item: FaveItem) {
        val type = FaveConverter.getFavableType(item.content) ?: return
        val bytes = ByteArrayOutputStream()
        Serializer.of(DataOutputStream(bytes)).writeStreamParcelable(item)
        val key = "${type.serverName}${FaveConverter.getItemIds(item.content)}"
        db.delete("fave_cache", "item_key = ?", arrayOf(key))
        val values = ContentValues()
        values.put("type", type.serverName)
        values.put("item_key", key)
        values.put("data", bytes.toByteArray())
        values.put("url", FaveConverter.getUrl(item.content))
        db.insert("fave_cache", null, values)
    }

    fun trimItems(db: SQLiteDatabase, type: FaveType, limit: Int) {
        db.execSQL("DELETE FROM fave_cache WHERE type = ? AND _id NOT IN (SELECT _id FROM fave_cache WHERE type = ? ORDER BY _id DESC LIMIT ?)",
                arrayOf(type.serverName, type.serverName, limit))
    }

    /** The rows whose page is not in the web archive yet. */
    fun getReadyForWebSync(db: SQLiteDatabase): Set<Int> =
            db.rawQuery("SELECT _id FROM fave_cache WHERE url IS NOT NULL AND archived = 0", null).use { c ->
                val ids = HashSet<Int>()
                while (c.moveToNext()) ids.add(c.getInt(0))
                ids
            }

    /** The kept bookmarks, newest first. */
    fun getItems(): List<FaveItem> =
            db().rawQuery("SELECT data FROM fave_cache ORDER BY _id DESC", null).use { c ->
                val items = ArrayList<FaveItem>()
                while (c.moveToNext()) {
                    Serializer.of(DataInputStream(ByteArrayInputStream(c.getBlob(0))))
                            .readStreamParcelable<FaveItem>(FaveItem::class.java.classLoader)?.let { items.add(it) }
                }
                items
            }

    internal fun getUrls(db: SQLiteDatabase, where: String): Map<Int, String> =
            db.rawQuery("SELECT _id, url FROM fave_cache WHERE url IS NOT NULL AND $where", null).use { c ->
                val urls = HashMap<Int, String>()
                while (c.moveToNext()) urls[c.getInt(0)] = c.getString(1)
                urls
            }
}
