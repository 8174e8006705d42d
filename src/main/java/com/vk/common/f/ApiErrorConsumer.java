/*
 * Reacts to a failed call by showing one of two toast messages.
 */
package com.vk.common.f;

import com.vk.api.sdk.exceptions.VKApiExecutionException;
import com.vk.core.util.ToastUtils;

import io.reactivex.functions.Consumer;

final class ApiErrorConsumer<T> implements Consumer<Throwable> {
    public static final ApiErrorConsumer instance = new ApiErrorConsumer();

    @Override
    public final void accept(Throwable error) {
        int messageRes;
        if(error instanceof VKApiExecutionException) {
            messageRes = ((VKApiExecutionException)error).o();
            // Only a VKApiExecutionException whose o() returns 15 gets its own message; other
            // codes and any other Throwable fall through to the shared one.
            if(messageRes == 15) {
                messageRes = 2131822647;
                ToastUtils.show(messageRes);
                return;
            }
        }

        messageRes = 2131821192;
        ToastUtils.show(messageRes);
    }
}
