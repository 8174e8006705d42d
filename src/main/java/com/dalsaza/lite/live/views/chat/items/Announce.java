package com.dalsaza.lite.live.views.chat.items;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.dalsaza.lite.live.views.chat.ChatPresenterApi;
import com.vk.core.util.Screen;
import com.vk.dto.live.LiveEventModel;

/**
 * Chat row for an announcement (a gift, a like, a join): its title and text on one line; the
 * compact form shows the text alone.
 */
public class Announce extends TextView {
    private ChatPresenterApi presenter;

    public Announce(Context context) {
        super(context);
        setLayoutParams(new RecyclerView.LayoutParams(-2, -2));
        setPadding(Screen.dp(12.0f), Screen.dp(4.0f), Screen.dp(12.0f), Screen.dp(4.0f));
        setTextColor(0xFFFFD54F);
    }

    public void bind(LiveEventModel event, boolean compact) {
        setText(compact || event.title == null ? event.text : event.title + " " + event.text);
    }

    public void setPresenter(ChatPresenterApi presenter) {
        this.presenter = presenter;
    }
}
