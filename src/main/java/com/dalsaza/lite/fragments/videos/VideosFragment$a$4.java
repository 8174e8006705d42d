/*
 * Last step of saving a video by link: either outcome dismisses the loader's progress dialog. On
 * success the fetched video goes out to in-process listeners; on failure a toast shows.
 */
package com.dalsaza.lite.fragments.videos;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.vk.api.base.ApiCallback;
import com.vk.api.sdk.exceptions.VKApiExecutionException;
import com.vk.core.util.ToastUtils;
import com.vk.dto.common.VideoFile;
import com.dalsaza.lite.R;

// The saved video, fetched again: the video lists hear of it (VIDEO_ADDED).
class VideosFragment$a$4 implements ApiCallback<VideoFile> {
    final VideoLoader loader;
    final Activity activity;
    final int videoId;
    final String accessKey;

    VideosFragment$a$4(VideoLoader loader, Activity activity, int videoId, String accessKey) {
        this.loader = loader;
        this.activity = activity;
        this.videoId = videoId;
        this.accessKey = accessKey;
    }

    @Override
    public void onSuccess(VideoFile video) {
        loader.progressDialog.dismiss();
        // Sent locally through the activity's context, with the video under the "video" extra that
        // Videos.fromIntent reads back.
        LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("com.vkontakte.android.VIDEO_ADDED").putExtra("video", video));
    }

    @Override
    public void onError(VKApiExecutionException error) {
        // The dialog is dismissed before the toast, so neither outcome leaves it on screen.
        loader.progressDialog.dismiss();
        ToastUtils.show(R.string.error);
    }
}
