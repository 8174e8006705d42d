/*
 * Task that switches the given activity into camera mode and then sets its requested orientation.
 * It stores the container but never reads it.
 */
package com.vk.stories.view;

import android.app.Activity;

import com.vk.camera.utils.CameraUtils;

class StoryViewContainer$17 implements Runnable
{
    final /* synthetic */ StoryViewContainer container;
    final /* synthetic */ Activity activity;

    StoryViewContainer$17(StoryViewContainer container, Activity activity)
    {
        this.container = container;
        this.activity = activity;
    }

    @Override
    public void run()
    {
        CameraUtils.applyCameraMode(this.activity, true);
        this.activity.setRequestedOrientation(7);
    }
}
