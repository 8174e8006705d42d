/*
 * Callback that gets an UploadTask with uploaded and total counts and an occasional flag.
 */
package com.dalsaza.lite.upload;

public interface UploadProgressListener {

    void onProgress(UploadTask progress, int uploaded, int total, boolean occasional);
}
