/*
 * Lists the videos that the owner uploaded, one page at a time, through VideoGet.getUploaded. A
 * receiver stays registered for the app-wide upload-done broadcast from creation until
 * destruction.
 */
package com.dalsaza.lite.fragments.videos;

import android.content.IntentFilter;
import android.os.Bundle;

import com.dalsaza.lite.api.video.VideoGet;
import com.dalsaza.lite.data.VKList;
import com.vk.api.base.ApiRequest;
import com.vk.core.util.AppContextHolder;
import com.vk.dto.common.VideoFile;

/**
 * The videos an owner uploaded (argument "uid"); a finished upload of the owner's comes first.
 */
public class UploadedVideosFragment extends AbsVideoListFragment {
    private final UploadedVideosFragment$1 receiver = new UploadedVideosFragment$1(this);

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The receiver is registered on the application context and gated by the permission, so
        // only senders that hold it reach the receiver; it must be unregistered on that same
        // context.
        AppContextHolder.context.registerReceiver(receiver, new IntentFilter("com.vkontakte.android.UPLOAD_DONE"), "com.dalsaza.lite.permission.ACCESS_DATA", null);
    }

    @Override
    public void onDestroy() {
        AppContextHolder.context.unregisterReceiver(receiver);
        super.onDestroy();
    }

    @Override
    protected ApiRequest<VKList<VideoFile>> getVideos(int offset, int count) {
        return VideoGet.getUploaded(getOwnerId(), offset, count);
    }
}
