package com.dalsaza.lite.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.LinearLayout;

import com.dalsaza.lite.R;

/**
 * The message write bar: the text field and its send button. The button, or Enter when the
 * "sendByEnter" preference is on, hands the text to the callback, which tells whether it took it.
 */
public class WriteBar extends LinearLayout {

    /** Takes the text to send; true when it was taken. */
    public interface Callback {
        boolean onSend(CharSequence text);
    }

    private final XEditText editText;
    private Callback callback;

    public WriteBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        editText = new XEditText(context);
        editText.setId(R.id.write_bar_text);
        editText.setOnKeyListener(new WriteBar$6(this));
        addView(editText, new LayoutParams(0, -2, 1f));
        Button send = new Button(context);
        send.setId(R.id.write_bar_send);
        send.setText(R.string.write_bar_send);
        send.setOnClickListener(new WriteBar$18(this));
        addView(send, new LayoutParams(-2, -2));
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    static Callback getCallback(WriteBar writeBar) {
        return writeBar.callback;
    }

    static XEditText getEditText(WriteBar writeBar) {
        return writeBar.editText;
    }

    static void handleClick(WriteBar writeBar) {
        if (writeBar.callback != null) {
            writeBar.callback.onSend(writeBar.editText.getText());
        }
    }
}
