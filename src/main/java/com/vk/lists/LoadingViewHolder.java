/*
 * Wraps a footer loading view made by the given provider in a RecyclerView holder.
 */
package com.vk.lists;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

final class LoadingViewHolder extends RecyclerView.ViewHolder {
    public LoadingViewHolder(Context context, ViewGroup viewGroup, FooterLoadingViewProvider loadingViewProvider) {
        super(loadingViewProvider.createView(context, viewGroup));
        // The width matches the parent and the height wraps the content, whatever layout params
        // the provider set.
        this.itemView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }
}
