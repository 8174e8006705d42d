/*
 * Gathers dialog and message ids and feeds them to a QueueLoopThread, which starts on
 * construction. enqueueIds deduplicates ids in an ArraySet under lock and gives the thread the
 * full set again only when something new was added. clearQueue empties both the set and the
 * thread's queue. stop and clearQueue take the instance monitor and then lock, while enqueueIds
 * takes lock alone.
 */
package com.vk.im.engine.internal.queue

import android.support.v4.util.ArraySet
import com.vk.core.extensions.copy
import com.vk.im.engine.ImEnvironment
import com.vk.im.engine.models.dialogs.Dialog
import com.vk.im.engine.models.messages.Msg

class QueueSyncManager(env: ImEnvironment) {

    private val lock = Any()
    private val loopThread = QueueLoopThread(env)
    private val queuedIds = ArraySet<String>()

    init {
        loopThread.start()
    }

    fun stop() {
        synchronized(this) {
            synchronized(lock) {
                loopThread.requestStop()
                // The caller blocks here until the thread ends, and both monitors stay held.
                loopThread.join()
            }
        }
    }

    /** While active, the loop thread keeps the engine in step with the server's long poll. */
    fun setActive(active: Boolean) {
        loopThread.active = active
    }

    fun clearQueue() {
        synchronized(this) {
            synchronized(lock) {
                queuedIds.clear()
                loopThread.queue = emptyList()
            }
        }
    }

    fun syncDialogs(dialogs: Collection<Dialog>) {
        enqueueIds(QueueIdGenerator.dialogIds(dialogs))
    }

    fun syncMessages(msgs: Collection<Msg>) {
        enqueueIds(QueueIdGenerator.msgIds(msgs))
    }

    private fun enqueueIds(ids: Collection<String>) {
        if (ids.isEmpty()) return
        synchronized(lock) {
            val currentSize = queuedIds.size
            queuedIds.addAll(ids)
            // For example, 3 stored ids plus 2 incoming ids with one duplicate gives 4, so the
            // delta of 1 republishes the set.
            val sizeDelta = queuedIds.size - currentSize
            if (sizeDelta != 0) {
                loopThread.queue = queuedIds.copy()
            }
        }
    }
}
