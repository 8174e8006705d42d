/*
 * Touch listener that sends every touch event from the view it is attached to into the editor
 * view's own onTouchEvent. It returns that result as the consumed flag.
 */
package com.vk.stories.editor.photo;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

class PhotoCameraEditorView$1 implements View.OnTouchListener {
    final PhotoCameraEditorView editorView;

    PhotoCameraEditorView$1(PhotoCameraEditorView photoCameraEditorView) {
        this.editorView = photoCameraEditorView;
    }

    @SuppressLint({"ClickableViewAccessibility"})
    public boolean onTouch(View view, MotionEvent motionEvent) {
        return this.editorView.onTouchEvent(motionEvent);
    }
}
