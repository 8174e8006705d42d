package com.vk.im.ui.utils.ui_queue_task;

/** Told of a task's result or error. */
public interface UiQueueTaskListener {
    void onSuccess(UiQueueTask<?> task, Object result);

    void onError(UiQueueTask<?> task, Throwable t);
}
