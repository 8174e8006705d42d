package com.vk.im.engine.internal.queue

import android.support.v4.util.ArrayMap
import com.vk.api.internal.MethodCall
import com.vk.im.engine.ImEnvironment
import com.vk.im.engine.models.b.QueueAccessParams
import org.json.JSONObject

/**
 * Keeps the followed dialogs and messages in step with the server: while the queue holds ids, it
 * syncs the engine (the server's events since the last sync) every POLL_MS, and at once when the
 * queue changes. Before each sync the ids without a kept subscription are subscribed (queue.subscribe):
 * the server's key and ts for each, and its base url, are kept in the engine's storage.
 */
internal class QueueLoopThread(private val env: ImEnvironment) : Thread("im-queue-sync") {
    private val lock = Object()
    @Volatile
    private var stopped = false

    var queue: Collection<String> = emptyList()
        set(value) {
            synchronized(lock) {
                field = value
                lock.notifyAll()
            }
        }

    init {
        isDaemon = true
    }

    fun requestStop() {
        synchronized(lock) {
            stopped = true
            lock.notifyAll()
        }
    }

    override fun run() {
        while (!stopped) {
            val ids = synchronized(lock) {
                if (queue.isEmpty() && !stopped) lock.wait(POLL_MS)
                queue
            }
            if (stopped) break
            if (ids.isNotEmpty()) {
                try {
                    subscribe(ids)
                    env.sync(false)
                } catch (e: InterruptedException) {
                    break
                } catch (e: Exception) {
                    env.handleError(e)
                }
                synchronized(lock) { if (!stopped) lock.wait(POLL_MS) }
            }
        }
    }

    private fun subscribe(ids: Collection<String>) {
        val storage = env.storageManager.queue
        val now = env.timestamp
        storage.deleteAccessParamsUpdatedBefore(now - SUBSCRIPTION_MS)
        val kept = storage.getAccessParams(ids)
        val missed = ids.filter { !kept.containsKey(it) }
        if (missed.isEmpty()) return
        val call = MethodCall.Builder().method("queue.subscribe").param("queue_ids", missed.joinToString(",")).build()
        val answer = env.apiManager.executeMethod(call) { JSONObject(it).getJSONObject("response") }
        val queues = answer.getJSONArray("queues")
        val params = ArrayMap<String, QueueAccessParams>(queues.length())
        for (i in 0 until queues.length()) {
            queues.getJSONObject(i).let { params[it.getString("queue_id")] = QueueAccessParams(it.getString("key"), it.getLong("ts")) }
        }
        storage.putAccessParams(params, now)
        storage.setQueueBaseUrl(answer.getString("base_url"))
    }

    private companion object {
        const val POLL_MS = 25_000L
        /** How long a kept subscription is used before it is asked for again. */
        const val SUBSCRIPTION_MS = 3_600_000L
    }
}
