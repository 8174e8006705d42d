/*
 * Rx error handler for avatar area selection: any throwable is dropped, and null is passed to
 * AvatarAreaSelectionScreen.a for the stored screen.
 */
package com.vk.attachpicker.screen;

import io.reactivex.functions.Consumer;

class AvatarAreaSelectionErrorConsumer implements Consumer<Throwable> {
    final AvatarAreaSelectionScreen screen;

    AvatarAreaSelectionErrorConsumer(AvatarAreaSelectionScreen avatarAreaSelectionScreen) {
        this.screen = avatarAreaSelectionScreen;
    }

    @Override
    public void accept(Throwable error) throws Exception {
        AvatarAreaSelectionScreen.a(this.screen, null);
    }
}
