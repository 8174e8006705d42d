/*
 * Rx callback for the moment a subscription starts: it shows a loading indicator through the chat
 * fragment's dialogs helper, and that indicator's cancel action disposes the same subscription.
 */
package com.vk.im.ui.fragments;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

class ChatFragment$3 implements Consumer<Disposable> {
    final ChatFragment fragment;

    ChatFragment$3(ChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void accept(Disposable it) throws Exception {
        ChatFragment.getComponent(fragment).getDialogsHelper().showLoading(new Function0<Unit>() {
            @Override
            public Unit invoke() {
                // Cancelling the loading indicator stops the work it was shown for by disposing
                // the captured subscription.
                it.dispose();
                return null;
            }
        }, true);
    }
}
