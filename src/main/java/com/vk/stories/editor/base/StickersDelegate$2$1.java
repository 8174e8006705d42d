/*
 * Runnable that clears the parent's sticker editing flag and redraws the parent's drawing view.
 */
package com.vk.stories.editor.base;

class StickersDelegate$2$1 implements Runnable {
    final StickersDelegate$2 parent;

    StickersDelegate$2$1(StickersDelegate$2 stickersDelegate$2) {
        this.parent = stickersDelegate$2;
    }

    @Override
    public void run() {
        this.parent.sticker.setEditing(false);
        this.parent.drawingView.invalidate();
    }
}
