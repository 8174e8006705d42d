/*
 * Reacts to a storage event by submitting a StorageTaskListener$1 task to the owner's background
 * executor, so the callback returns without running that work on its own thread.
 */
package ru.pelraro.libverify.api;

import ru.pelraro.libverify.storage.StorageEventListener;

final class StorageTaskListener implements StorageEventListener {

    final VerificationApiImpl owner;

    private StorageTaskListener(VerificationApiImpl owner) {
        this.owner = owner;
    }

    StorageTaskListener(VerificationApiImpl owner, byte unused) {
        this(owner);
    }

    public final void onStorageEvent() {
        VerificationApiImpl.getBackgroundExecutor(this.owner).submit(new StorageTaskListener$1(this));
    }
}
