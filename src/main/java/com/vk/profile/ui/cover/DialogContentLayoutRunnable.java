/*
 * Runnable that requests a new layout pass of the cover dialog's content view each time it runs.
 */
package com.vk.profile.ui.cover;

final class DialogContentLayoutRunnable implements Runnable {
    final CoverDialog dialog;

    DialogContentLayoutRunnable(CoverDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void run() {
        this.dialog.getContentView().requestLayout();
    }
}
