package com.dalsaza.lite.live.views.chat;

import io.reactivex.Observable;

/**
 * What a chat row asks of the chat: the actions its menu offers for an author's event, and doing
 * one of them.
 */
public interface ChatPresenterApi {
    Observable<ChatPresenter.ChatMenuState> requestMenuState(int authorId, int eventId);

    void handleMenuAction(int eventId, String action);

    void copyText(String text);
}
