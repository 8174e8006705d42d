package com.vk.attachpicker.screen;

import com.vk.mediastore.system.MediaStoreEntry;

/** Opens the trim screen of entry a; once trimmed, the viewer refreshes its page. */
class ViewerScreen$16$1 implements Runnable {
    final MediaStoreEntry a;
    final ViewerScreen$16 b;

    ViewerScreen$16$1(ViewerScreen$16 click, MediaStoreEntry entry) {
        this.b = click;
        this.a = entry;
    }

    @Override
    public void run() {
        new TrimScreen(b.a.getContext(), a, new ViewerTrimListener(this)).show();
    }
}
