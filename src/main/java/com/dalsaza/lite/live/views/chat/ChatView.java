/*
 * Shows chat events in a bottom-anchored list and decides, for each new event, whether to follow
 * it or keep the reader's place. Two flags carry that state. scrolledAway is set through
 * setScrolledAway and reset by a tap on the inline line. hasNewItems stays set while the inline
 * line advertises an unseen event; clearing it hides the line.
 */
package com.dalsaza.lite.live.views.chat;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.FrameLayout;

import com.vk.dto.live.LiveEventModel;

/**
 * The chat list over the live video. It follows new events while the user is at its end; once the
 * user scrolls away it keeps its place and shows the newest event in a line under the list.
 */
public class ChatView extends FrameLayout {
    private final RecyclerView recyclerView;
    private final LinearLayoutManager layoutManager;
    private final ChatInlineView inlineView;
    private ChatRecyclerAdapter adapter;
    private boolean scrolledAway;
    private boolean hasNewItems;

    public ChatView(Context context) {
        super(context);
        recyclerView = new RecyclerView(context);
        recyclerView.setId(com.dalsaza.lite.R.id.live_chat_list);
        layoutManager = new LinearLayoutManager(context);
        // Stacking from the end keeps a short chat pinned to the bottom, next to the inline line.
        layoutManager.setStackFromEnd(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addOnScrollListener(new ChatView$3(this));
        addView(recyclerView, new LayoutParams(-1, -1));
        inlineView = new ChatInlineView(context);
        // Needs an adapter, so setPresenter must run before the line can be tapped; the tap jumps
        // to the last event and resumes following.
        inlineView.setOnClickListener(v -> {
            recyclerView.scrollToPosition(adapter.getItemCount() - 1);
            setHasNewItems(this, false);
            scrolledAway = false;
        });
        addView(inlineView, new LayoutParams(-1, -2, android.view.Gravity.BOTTOM));
    }

    static LinearLayoutManager getLayoutManager(ChatView view) {
        return view.layoutManager;
    }

    static RecyclerView getRecyclerView(ChatView view) {
        return view.recyclerView;
    }

    static void setScrolledAway(ChatView view, boolean scrolledAway) {
        view.scrolledAway = scrolledAway;
    }

    /**
     * Setting the flag false also hides the inline line; setting it true leaves the line as it is.
     */
    static void setHasNewItems(ChatView view, boolean hasNewItems) {
        view.hasNewItems = hasNewItems;
        if (!hasNewItems) {
            view.inlineView.hide();
        }
    }

    public void setPresenter(ChatPresenterApi presenter) {
        // Each call makes a fresh adapter, so events shown before it are dropped.
        adapter = new ChatRecyclerAdapter(presenter, false);
        recyclerView.setAdapter(adapter);
    }

    public ChatRecyclerAdapter getAdapter() {
        return adapter;
    }

    void addEvent(LiveEventModel event, boolean scrollToEnd) {
        adapter.getEvents().add(event);
        adapter.notifyItemInserted(adapter.getItemCount() - 1);
        // scrollToEnd forces a jump; otherwise the list follows only while the reader has not
        // scrolled away.
        if (scrollToEnd || !scrolledAway) {
            recyclerView.scrollToPosition(adapter.getItemCount() - 1);
        } else {
            hasNewItems = true;
            inlineView.show(event);
        }
    }

    void removeEvent(LiveEventModel event) {
        // indexOf compares with equals; an event not in the list changes nothing.
        int position = adapter.getEvents().indexOf(event);
        if (position >= 0) {
            adapter.getEvents().remove(position);
            adapter.notifyItemRemoved(position);
        }
    }
}
