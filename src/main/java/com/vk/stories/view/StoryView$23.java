/*
 * Task that makes the story view's progress indicator visible when it runs.
 */
package com.vk.stories.view;

class StoryView$23 implements Runnable
{
    final /* synthetic */ StoryView view;

    StoryView$23(StoryView view) {
        this.view = view;
    }

    @Override
    public void run() {
        this.view.setProgressVisible(true);
    }
}
