/*
 * Key listener for WriteBar that turns an Enter key press into a send through the WriteBar
 * callback, handing it the edit text's current text.
 */
package com.dalsaza.lite.ui;

import android.view.KeyEvent;
import android.view.View;

import com.vk.core.preference.Preference;

class WriteBar$6 implements View.OnKeyListener {
    final WriteBar writeBar;

    WriteBar$6(WriteBar writeBar)
    {
        this.writeBar = writeBar;
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event)
    {
        int isDown = 0;
        if (event.getAction() == 0) {
            isDown = 1;
        }
        int isEnter;
        if (event.getKeyCode() != 66) {
            isEnter = 0;
        } else {
            isEnter = 1;
        }
        // Only ACTION_DOWN (0) of KEYCODE_ENTER (66) can be consumed; key-up events and other keys
        // return false so the view handles them as usual. Because && short-circuits, onSend is not
        // called at all while the sendByEnter preference is off, which is its default.
        if ((isDown == 0) || (isEnter == 0)) {
            return false;
        } else {
            // Enter is consumed only when sending by Enter is enabled and the text was taken
            return Preference.getDefaultPrefs().getBoolean("sendByEnter", false)
                    && WriteBar.getCallback(this.writeBar).onSend(WriteBar.getEditText(this.writeBar).getText());
        }
    }
}
