/*
 * Pauses the story timer while the video buffers and resumes it afterwards. Both steps are skipped
 * once the view is released.
 */
package com.vk.stories.view;

import com.vk.media.player.video.view.SimpleVideoView;

class StoryView$7 implements SimpleVideoView.PlaybackListener
{
    final /* synthetic */ StoryView view;

    StoryView$7(StoryView view) {
        this.view = view;
    }

    @Override
    public void onBufferingStart() {
        if (!this.view.released) {
            this.view.pauseTimer();
            // The progress indicator is hidden again in onBufferingEnd, before the timer resumes.
            this.view.scheduleProgressIndicator();
        }
    }

    @Override
    public void onBufferingEnd() {
        if (!this.view.released) {
            this.view.setProgressVisible(false);
            this.view.resumeTimer();
        }
    }
}
