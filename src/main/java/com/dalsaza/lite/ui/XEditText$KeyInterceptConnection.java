/*
 * Input connection wrapper for XEditText that lets the edit text's own key listener see Delete
 * key-downs sent through the input method, then forwards each key event to the wrapped connection.
 */
package com.dalsaza.lite.ui;

import android.view.KeyEvent;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;

class XEditText$KeyInterceptConnection extends InputConnectionWrapper {
    final XEditText editText;

    public XEditText$KeyInterceptConnection(XEditText editText, InputConnection target, boolean mutable)
    {
        super(target, mutable);
        this.editText = editText;
        return;
    }

    @Override
    public boolean sendKeyEvent(KeyEvent event)
    {
        // passes Delete key presses from the input method to the edit text's key listener
        if ((event.getAction() == 0) && (event.getKeyCode() == 67)) {
            if (XEditText.getOnKeyListener(this.editText) != null) {
                XEditText.getOnKeyListener(this.editText).onKey(this.editText, event.getKeyCode(), event);
            }
        }
        // The listener's return value is ignored, so it only observes the Delete press and cannot
        // keep it from reaching the target connection.
        return super.sendKeyEvent(event);
    }
}
