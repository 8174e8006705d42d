/*
 * Each key maps to one file named after the key, with every character other than a letter, digit,
 * underscore, dot or hyphen replaced by an underscore, so keys differing only in such characters
 * share a file. Writes and removals are queued on the low-priority executor and return at once.
 * Reads run when the returned Observable is subscribed.
 */
package com.vk.common.cache

import com.vk.core.c.VkExecutors
import com.vk.core.serialize.Serializer
import com.vk.core.util.AppContextHolder
import io.reactivex.Observable
import java.io.DataInputStream
import java.io.DataOutputStream
import java.io.File

/**
 * Keeps models on disk under a key, one file a key in the cache folder, written with Serializer.
 * Reads come back as Observables on a background thread; a missing or unreadable entry gives an
 * empty list (load) or no item (get).
 */
object SerializerCache {
    private val dir: File by lazy { File(AppContextHolder.context.cacheDir, "serializer_cache").apply { mkdirs() } }

    private fun file(key: String) = File(dir, key.replace(Regex("[^A-Za-z0-9_.-]"), "_"))

    private fun <T> read(key: String, reader: (Serializer) -> T): T? {
        val f = file(key)
        if (!f.exists()) return null
        return try {
            DataInputStream(f.inputStream().buffered()).use { reader(Serializer.of(it)) }
        } catch (e: Exception) {
            // A file that fails to read is deleted, so the next read misses instead of failing
            // again.
            f.delete()
            null
        }
    }

    private fun write(key: String, writer: (Serializer) -> Unit) {
        VkExecutors.lowPriorityLocalExecutor.execute {
            val f = file(key)
            // Writing to a side file and then renaming it keeps a reader from opening a
            // half-written entry.
            val tmp = File(f.path + ".tmp")
            DataOutputStream(tmp.outputStream().buffered()).use { writer(Serializer.of(it)) }
            tmp.renameTo(f)
        }
    }

    fun <T : Serializer.StreamParcelable> load(key: String): Observable<List<T>> =
        Observable.fromCallable<List<T>> { read(key) { it.readArrayList<T>(javaClass.classLoader) } ?: emptyList() }
            .subscribeOn(VkExecutors.lowPriorityLocalScheduler)

    fun <T : Serializer.StreamParcelable> save(key: String, list: List<T>) = write(key) { it.writeStreamParcelableList(list) }

    /**
     * The item is wrapped in a list so that a missing entry completes the Observable with no item
     * rather than emitting null.
     */
    fun <T : Serializer.StreamParcelable> get(key: String): Observable<T> =
        Observable.fromCallable<List<T>> { listOfNotNull(read(key) { it.readStreamParcelable<T>(javaClass.classLoader) }) }
            .flatMapIterable { it }
            .subscribeOn(VkExecutors.lowPriorityLocalScheduler)

    fun put(key: String, item: Serializer.StreamParcelable) = write(key) { it.writeStreamParcelable(item) }

    fun remove(key: String) {
        VkExecutors.lowPriorityLocalExecutor.execute { file(key).delete() }
    }
}
