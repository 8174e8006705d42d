/*
 * Wraps the chat creation's Disposable as a Kotlin function; invoking it disposes that
 * subscription, so neither the created chat nor an error is delivered.
 */
package com.vk.im.ui.components.new_chat;

import io.reactivex.disposables.Disposable;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/** Cancelling the chat-creating progress stops the creation. */
final class NewChatComponent$createChat$1$1 implements Function0<Unit> {
    private final Disposable disposable;

    NewChatComponent$createChat$1$1(Disposable disposable) {
        this.disposable = disposable;
    }

    @Override
    public Unit invoke() {
        disposable.dispose();
        return Unit.INSTANCE;
    }
}
