/*
 * Dialog cancel listener: cancelling the dialog cancels the upload task by its id, then tells the
 * upload listener that the upload was cancelled.
 */
package com.vk.wall.replybar;

import android.content.DialogInterface;

import com.dalsaza.lite.upload.Upload;
import com.dalsaza.lite.upload.UploadListener;
import com.dalsaza.lite.upload.UploadTask;

final class ReplyBarPresenter$UploadCancelListener implements DialogInterface.OnCancelListener {
    final UploadTask task;
    final UploadListener listener;

    ReplyBarPresenter$UploadCancelListener(UploadTask task, UploadListener listener) {
        this.task = task;
        this.listener = listener;
    }

    public final void onCancel(DialogInterface dialog) {
        Upload.cancel(this.task.getTaskId());
        this.listener.onUploadCancelled();
    }
}
