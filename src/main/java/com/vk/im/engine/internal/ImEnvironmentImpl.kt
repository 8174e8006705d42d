/*
 * Holds the engine context for one signed-in user: config, storage, managers, a single engine
 * thread and an event subject. execute runs a command on the calling thread after recording its
 * cause, and submit queues a command on the engine thread. sync pulls the server's event history
 * since the stored sequence number and applies it through ServerEventsManager. It then saves the
 * new number, posting sync state changes around it. setActive queues a sync and toggles the long
 * poll, and shutdown stops the long poll, the engine thread and storage, in that order.
 */
package com.vk.im.engine.internal

import android.content.Context
import android.util.SparseArray
import com.dalsaza.lite.utils.L
import com.vk.api.internal.ApiManager
import com.vk.api.internal.MethodCall
import com.vk.api.internal.exceptions.NetworkNotAvailableException
import com.vk.api.sdk.exceptions.VKApiExecutionException
import com.vk.im.engine.ImConfig
import com.vk.im.engine.ImEnvironment
import com.vk.im.engine.commands.BaseImEngineCmd
import com.vk.im.engine.commands.ImEngineCmd
import com.vk.im.engine.events.Event
import com.vk.im.engine.events.OnSyncStateUpdateEvent
import com.vk.im.engine.internal.causation.CauseProducer
import com.vk.im.engine.internal.causation.CycleInvocationDetectorInvocations
import com.vk.im.engine.internal.composing.ComposingManager
import com.vk.im.engine.internal.queue.QueueSyncManager
import com.vk.im.engine.internal.sequence.SequenceGeneratorManager
import com.vk.im.engine.internal.server_events_manager.ServerEventsManager
import com.vk.im.engine.internal.storage.ImDbHelper
import com.vk.im.engine.internal.storage.StorageManager
import com.vk.im.engine.models.Member
import com.vk.im.engine.models.SyncState
import com.vk.im.engine.models.credentials.UserCredentials
import com.vk.im.engine.reporters.ImReporters
import com.vk.instantjobs.InstantJobManager
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import org.json.JSONArray
import org.json.JSONObject
import java.io.File
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.Future

/**
 * The engine's environment for the signed-in user: commands run on one engine thread (submit) or
 * on the caller's (execute), against the user's storage and the API; changes go out on the event
 * bus.
 */
internal class ImEnvironmentImpl(private val config: ImConfig) : ImEnvironment {
    /**
     * One daemon thread named im-engine runs submitted commands in order, one at a time, and does
     * not keep the process alive.
     */
    private val executor: ExecutorService = Executors.newSingleThreadExecutor { Thread(it, "im-engine").apply { isDaemon = true } }
    /**
     * Serialized so that onNext calls made from several threads do not overlap.
     */
    private val events = PublishSubject.create<Event>().toSerialized()
    private val causes: SparseArray<CauseProducer> = CycleInvocationDetectorInvocations.invoke()
    private val storage = StorageManager(config.context, config.credentials.userId)
    private val eventHelper = EventHelper(this)
    private val composing = ComposingManager(this)
    private val sequences = SequenceGeneratorManager()
    private val serverEvents = ServerEventsManager(this)
    private val reporters = ImReporters()
    private val notificationFactory = ImJobNotificationFactory()
    /**
     * Volatile because setSyncState and the getters may run on different threads.
     */
    @Volatile
    private var syncState = SyncState.DISCONNECTED
    @Volatile
    private var lastSyncState = SyncState.DISCONNECTED
    private val queueSync = QueueSyncManager(this)

    override fun addCause(causeProducer: CauseProducer) {
        // Causes are keyed by hash, so a second producer with the same hash replaces the first.
        synchronized(causes) { causes.put(causeProducer.hash, causeProducer) }
    }

    override fun <V> execute(obj: Any?, imEngineCmd: ImEngineCmd<V>): V {
        // Only BaseImEngineCmd carries a cause: the caller object becomes it, and it is registered
        // before the command runs.
        if (imEngineCmd is BaseImEngineCmd<*>) {
            imEngineCmd.setCause(obj)
            addCause(imEngineCmd.cause)
        }
        return imEngineCmd.execute(this)
    }

    /**
     * Passes this environment as the cause object, so queued commands are recorded as caused by
     * the engine.
     */
    override fun <V> submit(imEngineCmd: ImEngineCmd<V>): Future<V> = executor.submit<V> { execute(this, imEngineCmd) }

    override fun getApiManager(): ApiManager = config.apiManager

    override fun getAppVersionCode() = config.appVersionCode

    override fun getAppVersionName() = config.appVersionName

    override fun getCredentials(): UserCredentials = config.credentials

    override fun getComposingManager() = composing

    override fun getConfig() = config

    override fun getContext(): Context = config.context

    override fun getDatabaseVersion() = ImDbHelper.VERSION

    override fun getDeviceId() = config.deviceId

    override fun getEventHelper() = eventHelper

    /**
     * Each user gets a separate files directory named after the user id.
     */
    override fun getFilesDir() = File(config.context.filesDir, "im_${config.credentials.userId}")

    override fun getInstantJobManager() = InstantJobManager

    override fun getJobNotificationFactory() = notificationFactory

    override fun getLastSyncState() = lastSyncState

    override fun getMember(): Member = config.credentials.member

    override fun getQueueSyncManager() = queueSync

    override fun getReporters() = reporters

    override fun getSequenceGeneratorManager() = sequences

    override fun getServerEventsManager() = serverEvents

    override fun getStorageManager() = storage

    override fun getSyncState() = syncState

    /**
     * Wall-clock milliseconds; MsgSendCmd also uses this value as the send's random_id.
     */
    override fun getTimestamp() = System.currentTimeMillis()

    override fun getUserAgent() = config.userAgent

    override fun handleError(th: Throwable) {
        L.e(th, "im engine")
    }

    override fun observeEvents(): Observable<Event> = events

    override fun postEvent(obj: Any?, event: Event) {
        events.onNext(event)
    }

    override fun postEvents(obj: Any?, collection: Collection<Event>) {
        collection.forEach { postEvent(obj, it) }
    }

    /**
     * Turning the engine active syncs it with the server first, on the engine thread (before the
     * commands submitted after); while it is active, its long poll runs (QueueSyncManager's loop
     * thread) and syncs it as the server's events come.
     */
    override fun setActive(z: Boolean) {
        if (z) {
            executor.execute {
                try {
                    sync(false)
                } catch (e: Exception) {
                    handleError(e)
                }
            }
        }
        queueSync.setActive(z)
    }

    override fun setSyncState(syncState: SyncState) {
        // The old state is saved before it is replaced, so lastSyncState holds the previous state
        // when the event goes out.
        lastSyncState = this.syncState
        this.syncState = syncState
        postEvent(this, OnSyncStateUpdateEvent(this, syncState))
    }

    /**
     * Applies the server's events since the last sync (the stored seq no) and stores the new one.
     * With z set, the stored seq no is dropped first, so the whole history is applied again. One
     * sync runs at a time, so no event is applied twice.
     */
    @Synchronized
    override fun sync(z: Boolean) {
        // Thread.interrupted clears the flag. An interrupted thread, such as the engine thread
        // after shutdownNow, stops here before any request is made.
        if (Thread.interrupted()) throw InterruptedException()
        // Uses 0 when a full resync is asked or no number is stored yet, as on a first sync.
        val seqNo = if (z) 0 else storage.syncStorage.lastSeqNo ?: 0
        setSyncState(SyncState.CONNECTING)
        val call = MethodCall.Builder().method("messages.getLongPollHistory").param("pts", seqNo.toString()).build()
        val answer = try {
            config.apiManager.executeMethod(call) { JSONObject(it).getJSONObject("response") }
        } catch (e: VKApiExecutionException) {
            setSyncState(SyncState.DISCONNECTED)
            // A missing answer is reported as no network, and other API errors are rethrown as
            // they are; both come after the state is set to disconnected.
            if (e.o() == VKApiExecutionException.NO_ANSWER) throw NetworkNotAvailableException(e)
            throw e
        }
        // Events are applied before new_pts is stored, so if applying throws, the old number stays
        // and the same events are fetched on the next sync. A missing history counts as empty.
        serverEvents.apply(this, answer.optJSONArray("history") ?: JSONArray())
        storage.syncStorage.lastSeqNo = answer.getInt("new_pts")
        setSyncState(SyncState.DONE)
    }

    fun shutdown() {
        queueSync.stop()
        // The long poll stops first; then shutdownNow interrupts the engine thread and drops
        // queued commands, and storage closes last.
        executor.shutdownNow()
        storage.close()
    }
}
