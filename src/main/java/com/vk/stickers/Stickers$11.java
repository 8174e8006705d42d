/*
 * Throwable consumer that holds a Stickers reference; accept ignores every error it receives.
 */
package com.vk.stickers;

import io.reactivex.functions.Consumer;

class Stickers$11 implements Consumer<Throwable> {
    final Stickers stickers;

    Stickers$11(Stickers stickers) {
        this.stickers = stickers;
    }

    @Override
    public void accept(Throwable th) throws Exception {
    }
}
