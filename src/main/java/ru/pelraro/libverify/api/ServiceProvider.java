/*
 * Exposes the owning API's data storage, app storage, handler and background executor through
 * ApiComponents. It reads each one from the owner on every call instead of caching it.
 */
package ru.pelraro.libverify.api;

import android.os.Handler;

import java.util.concurrent.ExecutorService;

import ru.pelraro.libverify.storage.AppStorage;
import ru.pelraro.libverify.storage.DataStorage;

class ServiceProvider implements ApiComponents {

    final VerificationApiImpl owner;

    private ServiceProvider(VerificationApiImpl owner) {
        this.owner = owner;
    }

    /**
     * The byte argument is ignored. This constructor only forwards to the private one and is the
     * way other classes in the package create an instance.
     */
    ServiceProvider(VerificationApiImpl owner, byte unused) {
        this(owner);
    }

    @Override
    public final DataStorage getStorage() {
        return VerificationApiImpl.getDataStorage(this.owner);
    }

    @Override
    public final Handler getHandler() {
        return this.owner.handler;
    }

    @Override
    public AppStorage getStorageStore() {
        return VerificationApiImpl.getAppStorage(this.owner);
    }

    @Override
    public final ExecutorService getExecutor() {
        return VerificationApiImpl.getBackgroundExecutor(this.owner);
    }
}
