/*
 * Wraps a footer error view made by the given provider in a RecyclerView holder at full width and
 * wires the view's retry control to the supplied listener.
 */
package com.vk.lists;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

final class ErrorViewHolder extends RecyclerView.ViewHolder {

    public ErrorViewHolder(Context context, ViewGroup viewGroup, FooterErrorViewProvider errorViewProvider, OnRetryClickListener retryClickListener) {
        super(errorViewProvider.createView(context, viewGroup));
        // The provider's view must be an AbstractErrorView, because it is cast to one to attach
        // the listener.
        itemView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        ((AbstractErrorView) itemView).setRetryClickListener(retryClickListener);
    }
}
