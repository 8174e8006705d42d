package com.dalsaza.lite.live.views.chat;

import com.dalsaza.lite.live.base.BasePresenter;
import com.vk.dto.live.LiveEventModel;

/**
 * The chat of a live video, as the write bar sees it.
 */
public interface ChatContract$Presenter extends BasePresenter {
    /** Shows the event at the end of the chat; scrollToEnd brings it into view. */
    void addEvent(LiveEventModel event, boolean scrollToEnd);
}
