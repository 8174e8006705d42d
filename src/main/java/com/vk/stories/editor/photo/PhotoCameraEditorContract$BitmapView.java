/*
 * Contract for a view that displays a finished Bitmap, built on the base presenter contract.
 */
package com.vk.stories.editor.photo;

import android.graphics.Bitmap;

import com.vk.stories.editor.base.BaseCameraEditorContract$Presenter;

public interface PhotoCameraEditorContract$BitmapView extends BaseCameraEditorContract$Presenter {
    void showBitmap(Bitmap bitmap);
}
