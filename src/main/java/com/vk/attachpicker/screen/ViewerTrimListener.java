package com.vk.attachpicker.screen;

import com.vk.attachpicker.Picker;

/**
 * When trimming finishes, this posts work through Picker. That work calls ViewerScreen.k on the
 * screen, then passes owner.a to update on the object ViewerScreen.d returns.
 */
class ViewerTrimListener implements TrimScreen.TrimScreenListener {
    final ViewerScreen$16$1 owner;

    ViewerTrimListener(ViewerScreen$16$1 viewerScreen$16$1) {
        this.owner = viewerScreen$16$1;
    }

    public void onTrimmed() {
        Picker.post(new Runnable() {
            @Override
            public void run() {
                ViewerScreen.k(owner.b.a);
                ViewerScreen.d(owner.b.a).update(owner.a);
            }
        });
    }
}
