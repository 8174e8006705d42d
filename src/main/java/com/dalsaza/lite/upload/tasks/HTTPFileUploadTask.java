package com.dalsaza.lite.upload.tasks;

import android.os.Parcelable;

import com.dalsaza.lite.upload.UploadTask;

import okhttp3.Call;

/**
 * An upload task that sends its file to an upload server over HTTP; cancelling it cancels the
 * request that is running.
 */
public abstract class HTTPFileUploadTask<S extends Parcelable> extends UploadTask<S> {
    Call call;

    @Override
    public void onCancel(Object reason) {
        super.onCancel(reason);
        new HTTPFileUploadTask$1(this).run();
    }
}
