/*
 * Interface through which engine code reaches its collaborators: the API, storage, queue, sync,
 * sequence, composing and server-event managers, the app and device details, credentials and
 * config. It also runs commands, posts and observes events, and drives sync.
 */
package com.vk.im.engine;

import android.content.Context;

import com.vk.api.internal.ApiManager;
import com.vk.api.internal.exceptions.NetworkNotAvailableException;
import com.vk.im.engine.commands.ImEngineCmd;
import com.vk.im.engine.events.Event;
import com.vk.im.engine.internal.EventHelper;
import com.vk.im.engine.internal.ImJobNotificationFactory;
import com.vk.im.engine.internal.causation.CauseProducer;
import com.vk.im.engine.internal.sequence.SequenceGeneratorManager;
import com.vk.im.engine.internal.composing.ComposingManager;
import com.vk.im.engine.internal.queue.QueueSyncManager;
import com.vk.im.engine.internal.server_events_manager.ServerEventsManager;
import com.vk.im.engine.internal.storage.StorageManager;
import com.vk.im.engine.models.Member;
import com.vk.im.engine.models.SyncState;
import com.vk.im.engine.models.credentials.UserCredentials;
import com.vk.im.engine.reporters.ImReporters;
import com.vk.instantjobs.InstantJobManager;

import io.reactivex.Observable;

import java.io.File;
import java.util.Collection;
import java.util.concurrent.Future;

public interface ImEnvironment {

    /**
     * Takes a CauseProducer, the same type that BaseImEngineCmd builds from the object passed to
     * its setCause.
     */
    void addCause(CauseProducer causeProducer);

    <V> V execute(Object obj, ImEngineCmd<V> imEngineCmd) throws Exception;

    ApiManager getApiManager();

    int getAppVersionCode();

    String getAppVersionName();

    UserCredentials getCredentials();

    ComposingManager getComposingManager();

    ImConfig getConfig();

    Context getContext();

    int getDatabaseVersion();

    String getDeviceId();

    EventHelper getEventHelper();

    File getFilesDir();

    InstantJobManager getInstantJobManager();

    ImJobNotificationFactory getJobNotificationFactory();

    SyncState getLastSyncState();

    Member getMember();

    QueueSyncManager getQueueSyncManager();

    ImReporters getReporters();

    SequenceGeneratorManager getSequenceGeneratorManager();

    ServerEventsManager getServerEventsManager();

    StorageManager getStorageManager();

    SyncState getSyncState();

    long getTimestamp();

    String getUserAgent();

    void handleError(Throwable th);

    /**
     * Events are delivered as an RxJava Observable stream and are fed in through postEvent and
     * postEvents.
     */
    Observable<Event> observeEvents();

    void postEvent(Object obj, Event event);

    /**
     * Batch form of postEvent: it takes any Collection of events with the same leading Object
     * argument.
     */
    void postEvents(Object obj, Collection<Event> collection);

    void setActive(boolean z);

    void setSyncState(SyncState syncState);

    /**
     * Declares InterruptedException and NetworkNotAvailableException, so callers must handle being
     * interrupted and the network being unavailable.
     */
    void sync(boolean z) throws InterruptedException, NetworkNotAvailableException;

    <V> Future<V> submit(ImEngineCmd<V> imEngineCmd);
}
