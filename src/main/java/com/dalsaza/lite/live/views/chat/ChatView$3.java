/*
 * Scroll listener that tracks whether the user has left the bottom of the chat. Any active scroll
 * marks the chat as scrolled away. Once scrolling stops on the last item, it clears both the
 * scrolled-away flag and the new-items flag.
 */
package com.dalsaza.lite.live.views.chat;

import android.support.v7.widget.RecyclerView;

class ChatView$3 extends RecyclerView.OnScrollListener {
    final ChatView chatView;

    ChatView$3(ChatView chatView) {
        this.chatView = chatView;
    }

    @Override // android.support.v7.widget.RecyclerView.OnScrollListener
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        int lastPosition = ChatView.getLayoutManager(this.chatView).findLastVisibleItemPosition();
        int itemCount = ChatView.getRecyclerView(this.chatView).getAdapter().getItemCount();
        // State 0 is idle; with 20 items, for example, stopping with position 19 visible counts as
        // being at the bottom.
        if (newState != 0) {
            ChatView.setScrolledAway(this.chatView, true);
        } else if (lastPosition == itemCount - 1) {
            ChatView.setHasNewItems(this.chatView, false);
            ChatView.setScrolledAway(this.chatView, false);
        } else {
            ChatView.setScrolledAway(this.chatView, true);
        }
    }
}
