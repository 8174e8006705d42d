package com.vk.fave

import android.content.ContentValues
import com.dalsaza.lite.data.db.Database
import com.dalsaza.lite.utils.L
import com.vk.core.util.AppContextHolder
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.File

/**
 * The pages of bookmarked articles kept for reading offline: one file a web address in the app's
 * files (fave_web), fetched on the cache's thread.
 */
object FaveWebArchive {

    private val client by lazy { OkHttpClient() }

    private fun dir() = File(AppContextHolder.context.filesDir, "fave_web").apply { mkdirs() }

    fun fileOf(url: String) = File(dir(), Integer.toHexString(url.hashCode()) + ".html")

    /** Archives the pages of the rows ids and marks each archived one. */
    fun sync(ids: Set<Int>) {
        val db = Database.getInst(AppContextHolder.context).writableDatabase
        FaveCache.getUrls(db, "archived = 0").filterKeys { it in ids }.forEach { (id, url) ->
            if (save(url)) {
                val values = ContentValues()
                values.put("archived", 1)
                db.update("fave_cache", values, "_id = ?", arrayOf(id.toString()))
            }
        }
    }

    /** Fetches the page of url unless it is archived already; false when it could not be had. */
    fun save(url: String): Boolean {
        val file = fileOf(url)
        if (file.exists()) return true
        return try {
            client.newCall(Request.Builder().url(url).build()).execute().use { r ->
                if (r.isSuccessful) file.writeBytes(r.body()!!.bytes())
                r.isSuccessful
            }
        } catch (e: Exception) {
            L.e(e, "fave web archive")
            false
        }
    }

    /** Drops the pages of bookmarks no longer kept. */
    fun prune() {
        val kept = FaveCache.getUrls(Database.getInst(AppContextHolder.context).readableDatabase, "1").values.map { fileOf(it).name }.toSet()
        dir().listFiles()?.filter { it.name !in kept }?.forEach { it.delete() }
    }
}
