/*
 * Wraps an ImEnvironmentImpl and controls callback-style commands with start and shutdown flags
 * kept in ImEngineState under its lock. Before start, submit with a callback parks each command
 * and its callback in two parallel lists. start drains those lists in order, and shutdown fails
 * the callbacks still parked. The Future-style submit, execute and the event and sync queries go
 * straight to the environment, with no such wait.
 */
package com.vk.im.engine

import com.vk.im.engine.commands.ImEngineCmd
import com.vk.im.engine.events.Event
import com.vk.im.engine.internal.ImEnvironmentImpl
import com.vk.im.engine.models.SyncState
import io.reactivex.Completable
import io.reactivex.Observable
import java.util.concurrent.Future

/**
 * The messaging engine of the signed-in user. The app makes one per account (ImEngineProvider) and
 * runs commands through it; until start() the commands submitted with a callback wait, then run in
 * the order they came.
 */
class ImEngine(config: ImConfig) {
    private val state = ImEngineState()
    private val env = ImEnvironmentImpl(config)

    val environment: ImEnvironment get() = env

    fun start() {
        synchronized(state.lock) {
            // start acts only once, and never after shutdown.
            if (state.started || state.shutdown) return
            state.started = true
            state.ready = true
            // submit always adds to commands and listeners together, so zip pairs each command
            // with its own callback.
            val pending = state.commands.zip(state.listeners)
            state.commands = ArrayList()
            state.listeners = ArrayList()
            env.setActive(true)
            // Replaying while holding the lock makes newer submits wait until the parked commands
            // have reached the environment, which keeps first-come order.
            pending.forEach { (cmd, callback) -> runWithCallback(cmd, callback) }
        }
    }

    fun <V> submit(cmd: ImEngineCmd<V>): Future<V> = env.submit(cmd)

    fun <V> submit(cmd: ImEngineCmd<V>, callback: ImEngineCallback<V>) {
        val shut = synchronized(state.lock) {
            // Before start, the command is parked here; after shutdown, the block returns true.
            if (!state.ready && !state.shutdown) {
                state.commands.add(cmd)
                state.listeners.add(callback)
                return
            }
            state.shutdown
        }
        // The callback is called outside the lock.
        if (shut) {
            callback.onError(IllegalStateException("ImEngine is shut down"))
            return
        }
        runWithCallback(cmd, callback)
    }

    @Suppress("UNCHECKED_CAST")
    private fun runWithCallback(cmd: ImEngineCmd<*>, callback: ImEngineCallback<*>) {
        val c = callback as ImEngineCallback<Any?>
        // Wraps the command so the callback is told from inside the environment's run. An
        // Exception thrown by the command goes to onError instead of to a Future.
        env.submit(ImEngineCmd<Unit> {
            try {
                c.onResult(cmd.execute(it))
            } catch (e: Exception) {
                c.onError(e)
            }
        })
    }

    /** The command's run as a Completable: it completes when the command is done. */
    fun submitCompletable(cmd: ImEngineCmd<*>): Completable = Completable.create(FutureCompletable(this, submit(cmd)))

    fun <V> execute(owner: Any?, cmd: ImEngineCmd<V>): V = env.execute(owner, cmd)

    fun observeEvents(): Observable<Event> = env.observeEvents()

    fun getSyncState(): SyncState = env.syncState

    fun shutdown() {
        // The parked lists are swapped out under the lock. Their callbacks are told only after
        // env.shutdown, and outside the lock.
        val dropped = synchronized(state.lock) {
            state.shutdown = true
            state.ready = false
            val queued = state.listeners
            state.commands = ArrayList()
            state.listeners = ArrayList()
            queued
        }
        env.shutdown()
        dropped.forEach { it.onError(IllegalStateException("ImEngine is shut down")) }
    }
}
