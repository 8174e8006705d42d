package com.vk.instantjobs

/**
 * A job the app runs off the main thread through [InstantJobManager]: the manager runs it on the
 * thread of its queue, then tells it how it ended.
 */
abstract class InstantJob {

    /** When the job's notification is shown. */
    enum class NotificationShowCondition {
        WHEN_SUBMIT,
        WHEN_UI_INVISIBLE,
        NEVER
    }

    /** When the job's notification is hidden. */
    enum class NotificationHideCondition {
        NEVER
    }

    /** What the manager hands a running job for its progress. */
    interface ProgressListener

    /** A running job's progress, as its notification is built from. */
    class Progress

    /** Jobs with one queue name run one after another, in the order they were submitted. */
    abstract fun getQueueName(): String

    abstract fun getNotificationCondition(): NotificationShowCondition

    /** The job's work, on its queue's thread; a throw ends it with [onError]. */
    @Throws(Exception::class)
    protected abstract fun execute(progressListener: ProgressListener)

    open fun onSuccess(result: Any?) {
    }

    open fun onError(error: Any?, reason: Throwable) {
    }

    internal fun run() {
        try {
            execute(object : ProgressListener {})
        } catch (e: Throwable) {
            onError(null, e)
            return
        }
        onSuccess(null)
    }
}
