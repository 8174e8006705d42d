/*
 * Observer of a Long stream that ignores completion and errors, and for each emitted value calls
 * ChatInlineView.onTick on the view it was built with.
 */
package com.dalsaza.lite.live.views.chat;

import io.reactivex.observers.DisposableObserver;

class ChatInlineView$1 extends DisposableObserver<Long> {
    final ChatInlineView view;

    ChatInlineView$1(ChatInlineView chatInlineView) {
        super();
        this.view = chatInlineView;
    }

    @Override // io.reactivex.Observer
    public void onComplete() {
    }

    @Override // io.reactivex.Observer
    public void onError(Throwable e) {
    }

    @Override // io.reactivex.Observer
    public void onNext(Long l) {
        ChatInlineView.onTick(this.view);
    }
}
