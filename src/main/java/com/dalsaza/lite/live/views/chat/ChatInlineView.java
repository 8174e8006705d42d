package com.dalsaza.lite.live.views.chat;

import android.content.Context;
import android.widget.TextView;

import com.dalsaza.lite.R;
import com.vk.dto.live.LiveEventModel;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

/**
 * One line under the chat list that shows the newest event while the user reads older ones; it
 * hides SHOW_MS after the last event shown, or when the list is back at its end. A tap brings the
 * list to its end.
 */
public class ChatInlineView extends TextView {
    static final long SHOW_MS = 5000L;
    private Disposable ticks;
    private long shownAt;

    public ChatInlineView(Context context) {
        super(context);
        setId(R.id.live_chat_inline);
        setVisibility(GONE);
        setBackgroundColor(0xCC000000);
        setTextColor(0xFFFFFFFF);
        setPadding(24, 12, 24, 12);
        setSingleLine(true);
    }

    public void show(LiveEventModel event) {
        String author = event.profile != null ? event.profile.fullName : event.group != null ? event.group.name : null;
        setText(author == null ? event.text : getContext().getString(R.string.live_chat_inline, author, event.text));
        setVisibility(VISIBLE);
        shownAt = System.currentTimeMillis();
        if (ticks == null) {
            ticks = Observable.interval(1, TimeUnit.SECONDS, AndroidSchedulers.mainThread()).subscribeWith(new ChatInlineView$1(this));
        }
    }

    public void hide() {
        setVisibility(GONE);
        if (ticks != null) {
            ticks.dispose();
            ticks = null;
        }
    }

    static void onTick(ChatInlineView view) {
        if (System.currentTimeMillis() - view.shownAt >= SHOW_MS) {
            view.hide();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        hide();
        super.onDetachedFromWindow();
    }
}
