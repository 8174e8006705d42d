/*
 * One shared Rx error consumer: any error, whatever its type, shows the same fixed toast resource
 * and is not rethrown.
 */
package com.vk.notifications;

import com.vk.core.util.ToastUtils;

import io.reactivex.functions.Consumer;

final class ErrorToastConsumer<T> implements Consumer<Throwable> {

    public static final ErrorToastConsumer INSTANCE = new ErrorToastConsumer<>();

    @Override
    public final void accept(final Throwable throwable) {
        ToastUtils.show(2131820938);
    }
}
