/*
 * Adapter that shows a list of live event models as chat rows, choosing an Announce or a Comment
 * view from each event's type. The view type is the event type itself, so onCreateViewHolder and
 * onBindViewHolder must list the same type groups. Each view gets the shared presenter when it is
 * created, and views that implement Releasable are released when their holder is recycled.
 */
package com.dalsaza.lite.live.views.chat;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.vk.dto.live.LiveEventModel;
import com.dalsaza.lite.live.views.chat.items.Announce;
import com.dalsaza.lite.live.views.chat.items.Comment;
import com.dalsaza.lite.live.views.chat.items.Releasable;

import java.util.ArrayList;
import java.util.List;

public class ChatRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private boolean compact;
    /**
     * Mutable backing list returned by getEvents; callers change it directly and must notify the
     * adapter themselves.
     */
    private final List<LiveEventModel> events;
    private final ChatPresenterApi presenter;

    public ChatRecyclerAdapter(ChatPresenterApi chatPresenterApi, boolean compact) {
        this.events = new ArrayList();
        this.presenter = chatPresenterApi;
        this.compact = compact;
    }

    @Override
    public long getItemId(int i) {
        // The id is the position, so an event's id changes whenever items are inserted before it.
        return (long) i;
    }

    @Override
    public int getItemCount() {
        return this.events.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        LiveEventModel liveEventModel = this.events.get(i);
        Object obj = holder.itemView;
        // Types 1, 8, 10, 11 and 13 share the Announce row and type 2 uses Comment, matching the
        // groups in onCreateViewHolder; any other type binds nothing.
        switch (liveEventModel.type) {
            case 1:
            case 8:
            case 10:
            case 11:
            case 13:
                ((Announce) obj).bind(liveEventModel, this.compact);
                return;
            case 2:
                ((Comment) obj).bind(liveEventModel, this.compact);
                return;
            default:
                return;
        }
    }

    @Override
    public int getItemViewType(int i) {
        return this.events.get(i).type;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        switch (i) {
            case 1:
            case 8:
            case 10:
            case 11:
            case 13:
                Announce announce = new Announce(viewGroup.getContext());
                announce.setPresenter(this.presenter);
                // An anonymous subclass is needed because RecyclerView.ViewHolder is abstract; the
                // holder only wraps the row view.
                return new RecyclerView.ViewHolder(announce) {
                };
            case 2:
                Comment comment = new Comment(viewGroup.getContext());
                comment.setPresenter(this.presenter);
                return new RecyclerView.ViewHolder(comment) {
                };
            default:
                return null;
        }
    }

    public List<LiveEventModel> getEvents() {
        return this.events;
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        // Rows that hold pending work, such as Comment's menu request and dialog, drop it before
        // the holder is reused.
        if (holder.itemView instanceof Releasable) {
            ((Releasable) holder.itemView).release();
        }
        super.onViewRecycled(holder);
    }
}
