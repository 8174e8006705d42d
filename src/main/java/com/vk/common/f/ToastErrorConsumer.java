/*
 * Shows the same toast message for any Throwable it receives, whatever its type; one static
 * instance is exposed.
 */
package com.vk.common.f;

import com.vk.core.util.ToastUtils;

import io.reactivex.functions.Consumer;

final class ToastErrorConsumer<T> implements Consumer<Throwable> {
    public static final ToastErrorConsumer instance = new ToastErrorConsumer();

    @Override
    public final void accept(Throwable error) {
        ToastUtils.show(2131821192);
    }
}
