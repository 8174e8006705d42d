package com.dalsaza.lite.upload;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public final class Upload {
    private static final AtomicInteger lastId = new AtomicInteger();

    private static final Map<Integer, UploadTask<?>> running = new HashMap<>();

    private Upload() {
    }

    /** A new id for a pending upload, unique while the app runs. */
    public static int nextId() {
        return lastId.incrementAndGet();
    }

    /** Kept until it is cancelled, so that {@link #cancel} reaches it by its id. */
    public static synchronized void onTaskStarted(UploadTask<?> task) {
        running.put(task.getTaskId(), task);
    }

    /** Cancels the started task of that id, if any. */
    public static void cancel(int taskId) {
        UploadTask<?> task;
        synchronized (Upload.class) {
            task = running.remove(taskId);
        }
        if (task != null) {
            task.onCancel(null);
        }
    }
}
