package ru.pelraro.libverify.api;

import ru.pelraro.libverify.utils.Logger;

/**
 * Stand-in for the verification library's storage change task (the library is outside code, not
 * rebuilt here): logs the session's state as stored now.
 */
final class StorageTaskListener$1 implements Runnable {
    private final StorageTaskListener listener;

    StorageTaskListener$1(StorageTaskListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        Logger.debug("VerificationApi", "session state now %s", VerificationApiImpl.getDataStorage(listener.owner).get("state"));
    }
}
