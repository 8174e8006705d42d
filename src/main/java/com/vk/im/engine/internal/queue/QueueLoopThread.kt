package com.vk.im.engine.internal.queue

import android.support.v4.util.ArrayMap
import com.vk.api.internal.MethodCall
import com.vk.im.engine.ImEnvironment
import com.vk.im.engine.models.b.QueueAccessParams
import okhttp3.Call
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject
import java.util.concurrent.TimeUnit

/**
 * Keeps the followed dialogs and messages in step with the server: while the queue holds ids, it
 * syncs the engine (the server's events since the last sync) every POLL_MS, and at once when the
 * queue changes. Before each sync the ids without a kept subscription are subscribed (queue.subscribe):
 * the server's key and ts for each, and its base url, are kept in the engine's storage. While the
 * engine is active, it syncs at once, then again each time the server's long poll
 * (messages.getLongPollServer, then its a_check) answers events after the last sync.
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

    var active = false
        set(value) {
            synchronized(lock) {
                field = value
                lock.notifyAll()
            }
        }

    /** The long poll server ({server, key}) while it serves; its check under way. */
    private var server: JSONObject? = null
    @Volatile
    private var check: Call? = null
    private val client = OkHttpClient.Builder().readTimeout(35, TimeUnit.SECONDS).build()

    init {
        isDaemon = true
    }

    fun requestStop() {
        synchronized(lock) {
            stopped = true
            lock.notifyAll()
        }
        check?.cancel()
    }

    override fun run() {
        while (!stopped) {
            val ids = synchronized(lock) {
                if (queue.isEmpty() && !active && !stopped) lock.wait(POLL_MS)
                queue
            }
            if (stopped) break
            if (ids.isNotEmpty() || active) {
                var polled = false
                try {
                    if (ids.isNotEmpty()) subscribe(ids)
                    env.sync(false)
                    if (active) polled = awaitEvents()
                } catch (e: InterruptedException) {
                    break
                } catch (e: Exception) {
                    env.handleError(e)
                }
                if (!polled) synchronized(lock) { if (!stopped) lock.wait(POLL_MS) }
            }
        }
    }

    /** Waits (25 s at most) for the server's events after the last sync; false when the long poll failed. */
    private fun awaitEvents(): Boolean {
        val server = server ?: env.apiManager.executeMethod(MethodCall.Builder().method("messages.getLongPollServer").build()) {
            JSONObject(it).getJSONObject("response")
        }.also { server = it }
        val ts = env.storageManager.syncStorage.lastSeqNo ?: 0
        val host = server.getString("server")
        val base = if (host.contains("://")) host else "https://$host"
        val call = client.newCall(Request.Builder().url("$base?act=a_check&key=${server.getString("key")}&ts=$ts&wait=25").build())
        check = call
        if (stopped) return true
        call.execute().use { if (JSONObject(it.body()!!.string()).has("failed")) this.server = null }
        return true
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
