/*
 * Drives a horizontal progress dialog that cannot be cancelled from an encoder's callbacks: max
 * and progress update the bar, and cancel, success and error each close it.
 */
package com.vk.stories.editor.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.media.MediaScannerConnection;

import com.vk.core.util.ToastUtils;
import com.vk.stories.util.CameraVideoEncoder;

import java.io.File;

/** Shows an encoding's progress in a dialog; a toast tells the result. A file saved to the gallery is handed to the media scanner. */
public class CameraEditorProgressDialogListener implements CameraVideoEncoder.Listener {
    private final ProgressDialog dialog;
    private final boolean saveToGallery;

    public CameraEditorProgressDialogListener(Context context, boolean saveToGallery) {
        this.saveToGallery = saveToGallery;
        // The dialog is shown as soon as the listener is built, before the encoder reports
        // anything; setCancelable(false) keeps the back key from closing it mid-encoding.
        dialog = new ProgressDialog(context);
        dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        dialog.setCancelable(false);
        dialog.show();
    }

    @Override
    public void onProgress(int value) {
        dialog.setProgress(value);
    }

    @Override
    public void onMaxProgress(int value) {
        dialog.setMax(value);
    }

    @Override
    public void onCancelled() {
        dialog.dismiss();
    }

    @Override
    public void onSuccess(long elapsedMillis, File file) {
        dialog.dismiss();
        // Without saveToGallery a success only closes the dialog; with it the file's path is
        // scanned, with no MIME type and no callback, so the gallery lists it.
        if (saveToGallery) {
            MediaScannerConnection.scanFile(dialog.getContext(), new String[]{file.getPath()}, null, null);
            ToastUtils.showToast(com.dalsaza.lite.R.string.story_saved);
        }
    }

    @Override
    public void onError(Exception e) {
        dialog.dismiss();
        ToastUtils.showToast(2131821195);
    }
}
