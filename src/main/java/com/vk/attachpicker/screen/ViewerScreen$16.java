package com.vk.attachpicker.screen;

import android.view.View;

import com.vk.attachpicker.Picker;
import com.vk.attachpicker.events.NotificationCenter;

/** The viewer's trim button: the players are released, then the current video's trim screen opens. */
class ViewerScreen$16 implements View.OnClickListener {
    final ViewerScreen a;

    ViewerScreen$16(ViewerScreen screen) {
        this.a = screen;
    }

    @Override
    public void onClick(View v) {
        NotificationCenter.getInstance().post(2, null);
        Picker.post(new ViewerScreen$16$1(this, a.current()));
    }
}
