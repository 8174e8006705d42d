/*
 * On accept, shows progress with the chat-creating string on the component's view controller,
 * passing a NewChatComponent$createChat$1$1 built from the received Disposable.
 */
package com.vk.im.ui.components.new_chat;

import com.vk.im.ui.R;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

final class CreatingProgressConsumer<T> implements Consumer<io.reactivex.disposables.Disposable> {

    final NewChatComponent component;

    CreatingProgressConsumer(NewChatComponent component) {
        this.component = component;
    }

    @Override
    public final void accept(Disposable disposable) {
        NewChatComponent.getVc(this.component).showProgress(R.string.vkim_msg_chat_creating, new NewChatComponent$createChat$1$1(disposable));
    }
}
