/*
 * Click listener that passes every click to the story view's static action-click handler.
 */
package com.vk.stories.view;

import android.view.View;

class StoryView$49 implements View.OnClickListener
{
    final /* synthetic */ StoryView view;

    StoryView$49(StoryView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        StoryView.handleActionClick(this.view);
    }
}
