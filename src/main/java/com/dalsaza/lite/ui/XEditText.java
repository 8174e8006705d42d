/*
 * Keeps its own reference to the key listener it is given, because a View offers no getter for it.
 * It hands that listener out through a package-level static accessor. Every non-null input
 * connection the base class creates is returned wrapped.
 */
package com.dalsaza.lite.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;

/**
 * An EditText whose key listener also gets the Delete key that an input method sends through its
 * connection (XEditText$KeyInterceptConnection), not only the hardware key.
 */
public class XEditText extends EditText {
    private OnKeyListener onKeyListener;

    public XEditText(Context context) {
        super(context);
    }

    public XEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    static OnKeyListener getOnKeyListener(XEditText editText) {
        return editText.onKeyListener;
    }

    @Override
    public void setOnKeyListener(OnKeyListener listener) {
        // Stored before the call to super so that the accessor and the base view hold the same
        // listener; passing null clears both.
        this.onKeyListener = listener;
        super.setOnKeyListener(listener);
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        InputConnection connection = super.onCreateInputConnection(outAttrs);
        // A null connection is passed on as null rather than wrapped.
        return connection == null ? null : new XEditText$KeyInterceptConnection(this, connection, true);
    }
}
