/*
 * Holds an upload's notification state between calls and redraws the notification after each
 * change. setProgress, onSuccess and onError update the fields, then call show. show builds a
 * fresh builder on VkInstantJob's channel, fills it through updateNotification and posts it under
 * the task's id. The progress listener is only stored here. An error, once set, stays for every
 * later redraw. finish only changes a flag, which takes effect on the next redraw.
 */
package com.dalsaza.lite.upload;

import android.content.Context;
import android.support.v4.app.NotificationCompat;

import com.dalsaza.lite.jobs.VkInstantJob;
import com.vk.core.util.AppContextHolder;
import com.vk.instantjobs.InstantJob;
import com.vk.pushes.a.NotificationHelper;

/**
 * The system notification of an UploadTask, under the task's id: its progress while it runs, then
 * the error that ended it or a full bar.
 */
public class UploadNotification {
    private InstantJob.ProgressListener progressListener;
    private int progress;
    private int max;
    /**
     * Stays indeterminate until the first call to setProgress or onSuccess.
     */
    private boolean indeterminate = true;
    private boolean finished;
    private CharSequence error;

    public void setProgressListener(InstantJob.ProgressListener progressListener) {
        this.progressListener = progressListener;
    }

    public void setProgress(UploadTask<?> task, int progress, int max, boolean indeterminate) {
        this.progress = progress;
        this.max = max;
        this.indeterminate = indeterminate;
        show(task);
    }

    public void onSuccess(UploadTask<?> task, Object result) {
        // A full, determinate bar: progress 1 of max 1.
        this.progress = this.max = 1;
        this.indeterminate = false;
        show(task);
    }

    public void onError(UploadTask<?> task, Exception e) {
        // A null message leaves error null, so the bar keeps showing as it did before.
        this.error = e.getMessage();
        show(task);
    }

    /** The notification may be swiped away from now on. */
    public void finish() {
        this.finished = true;
    }

    public void updateNotification(UploadTask<?> task, NotificationCompat.Builder builder) {
        // With an error, max 0 removes the bar and indeterminate is forced off, and the message
        // becomes the content text. Without an error, the content text is null and the bar shows
        // progress out of max.
        builder.setContentTitle(task.getLoadingText())
                .setContentText(this.error)
                .setSmallIcon(android.R.drawable.stat_sys_upload)
                .setOnlyAlertOnce(true)
                .setOngoing(!this.finished)
                .setProgress(this.error != null ? 0 : this.max, this.progress, this.error == null && this.indeterminate);
    }

    private void show(UploadTask<?> task) {
        Context context = AppContextHolder.context;
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, VkInstantJob.CHANNEL);
        updateNotification(task, builder);
        NotificationHelper.INSTANCE.setNotification(task.getTaskId(), builder);
        NotificationHelper.INSTANCE.showNotification(context, task.getTaskId());
    }
}
