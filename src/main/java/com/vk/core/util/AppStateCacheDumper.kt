package com.vk.core.util

/**
 * Dump the [AppStateCache]
 *
 */
object AppStateCacheDumper {

    /**
     *
     * @param cache the cache to be dumped
     * @param uid the uid whose creation time is reported
     * @param key the key reported in the dump
     *
     * @return a text report of the sizes, times and recorded errors of [cache]
     */
    fun dump(cache: AppStateCache, uid: String, key: String) = buildString {
        // The creation time for uid is read before the current time is taken.
        val creation_time: Long = AppStateCache.creationTime(uid)
        val now_time: Long = System.currentTimeMillis()
        append("db_size: ").append(cache.db.size())
        append("\n")
        append("mem_size: ").append(cache.db.memory().size())
        append("\n")
        append("uid: ").append(uid)
        append("\n")
        append("key: ").append(key)
        append("\n")
        append("creation_time: ").append(creation_time)
        append("\n")
        append("now_time: ").append(now_time)
        append("\n")
        // Integer division by 1000, so an elapsed 5500 becomes 5.
        append("live_time: ").append((now_time - creation_time) / 1000).append("(s)")
        append("\n")
        // Null errors add no lines; otherwise each error gets its own line, numbered from 0.
        AppStateCache.errors?.forEachIndexed { index, element ->
            append("error $index:${element}")
            append("\n")
        }
    }
}
