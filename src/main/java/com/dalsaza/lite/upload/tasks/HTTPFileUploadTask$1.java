/*
 * Runnable that cancels the task's current OkHttp Call, if there is one, and nulls the field so a
 * second run does nothing.
 */
package com.dalsaza.lite.upload.tasks;

import okhttp3.Call;

// Cancels the upload request that is still running.
class HTTPFileUploadTask$1 implements Runnable {
    final HTTPFileUploadTask task;

    HTTPFileUploadTask$1(HTTPFileUploadTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        Call call = task.call;
        if (call != null) {
            call.cancel();
            task.call = null;
        }
    }
}
