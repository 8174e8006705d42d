/*
 * A Runnable that shares the camera's current story sharing info through StorySharingHelper,
 * anchored to the view's share button. It looks up the share button, presenter, state and info in
 * turn and returns quietly as soon as any of them is null.
 */
package com.vk.cameraui;

import android.app.Activity;
import android.widget.TextView;

import com.vk.dto.stories.entities.StorySharingInfo;
import com.vk.sharing.story.StorySharingHelper;

final class StorySharingTask implements Runnable {
    final Activity activity;
    final CameraUIView cameraView;
    final boolean shouldShare;

    StorySharingTask(Activity activity, CameraUIView cameraView, boolean shouldShare) {
        this.activity = activity;
        this.cameraView = cameraView;
        this.shouldShare = shouldShare;
    }

    @Override
    public final void run() {
        StorySharingHelper helper = StorySharingHelper.INSTANCE;
        TextView shareButton = CameraUIView.getShareButton(this.cameraView);
        if (shareButton == null) {
            return;
        }
        CameraUIPresenter presenter = this.cameraView.getPresenter();
        if (presenter == null) {
            return;
        }
        CameraUIState state = presenter.getState();
        if (state == null) {
            return;
        }
        StorySharingInfo info = state.getStorySharingInfo();
        // shouldShare is checked last, so when it is false the lookups still run but nothing is
        // shared; a null info also skips sharing.
        if (info != null && this.shouldShare) {
            helper.share(this.activity, shareButton, info);
        }
    }
}
