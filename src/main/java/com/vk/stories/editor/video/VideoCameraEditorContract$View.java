/*
 * View contract for the video editor. It exposes the video view's size and lets the presenter
 * control playback, muting, the source URI and horizontal scaling.
 */
package com.vk.stories.editor.video;

import android.net.Uri;

import com.vk.stories.editor.base.BaseCameraEditorContract$View;

public interface VideoCameraEditorContract$View extends BaseCameraEditorContract$View {
    int getVideoViewHeight();

    int getVideoViewWidth();

    void pausePlayback();

    void releasePlayer();

    void resumePlayback();

    void setMute(boolean mute);

    void setVideoFileUri(Uri uri);

    void setVideoScaleX(float scaleX);
}
