/*
 * Turns a list of display items into plain TextView rows for a RecyclerView. Each item's view type
 * picks the row kind: a comment row shows the author's name and the comment text on two lines, and
 * the show-more row gets a fixed label and the listener passed to the constructor. The public
 * items list is the adapter's only data, and nothing here tells the RecyclerView when it changes.
 */
package com.dalsaza.lite.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalsaza.lite.R;
import com.vk.wall.Comment;
import com.vk.wall.CommentDisplayItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of a comments list: each comment's author and text, and the "show more" row, whose tap
 * goes to the listener given.
 */
public class CommentsAdapter extends RecyclerView.Adapter<CommentsAdapter.RowHolder> {
    /**
     * onCreateViewHolder gives any view type other than SHOW_MORE_VIEW_TYPE a plain comment row.
     */
    private static final int COMMENT_VIEW_TYPE = 0;
    private static final int SHOW_MORE_VIEW_TYPE = 1;

    public final List<CommentDisplayItem> items = new ArrayList<>();
    private final View.OnClickListener showMoreListener;

    public CommentsAdapter(View.OnClickListener showMoreListener) {
        this.showMoreListener = showMoreListener;
    }

    public static int getCommentViewType() {
        return COMMENT_VIEW_TYPE;
    }

    public static int getShowMoreViewType() {
        return SHOW_MORE_VIEW_TYPE;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).getViewType();
    }

    @Override
    public RowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Rows are built in code, not inflated, and setPadding takes raw pixels, not
        // density-scaled units.
        TextView view = new TextView(parent.getContext());
        view.setId(R.id.comment_text);
        view.setPadding(24, 16, 24, 16);
        if (viewType == SHOW_MORE_VIEW_TYPE) {
            view.setText(R.string.comments_show_more);
            // Only the show-more row gets a click listener, so comment rows do not react to taps.
            view.setOnClickListener(showMoreListener);
        }
        return new RowHolder(view);
    }

    @Override
    public void onBindViewHolder(RowHolder holder, int position) {
        Comment comment = items.get(position).getComment();
        // A null comment leaves the row's text as it is, which is how the show-more label survives
        // binding.
        if (comment != null) {
            // A missing author gives an empty first line, so the text "Hi" becomes "\nHi".
            String author = comment.getAuthor() != null ? comment.getAuthor().getName() : "";
            ((TextView) holder.itemView).setText(author + "\n" + comment.getText());
        }
    }

    static class RowHolder extends RecyclerView.ViewHolder {
        RowHolder(View view) {
            super(view);
        }
    }
}
