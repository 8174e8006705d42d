/*
 * An Rx Action that, when run, hides the progress indicator of the chat fragment's dialogs helper.
 */
package com.vk.im.ui.fragments;

import io.reactivex.functions.Action;

class ChatFragment$2 implements Action {
    final ChatFragment fragment;

    ChatFragment$2(ChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() throws Exception {
        ChatFragment.getComponent(fragment).getDialogsHelper().hideProgress();
    }
}
