/*
 * Lists the videos of one album. onCreate reads the album id and then registers an in-process
 * receiver for moved and removed videos, which onDestroy unregisters. Each page request carries
 * the owner, that album id and the paging values.
 */
package com.dalsaza.lite.fragments.videos;

import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.dalsaza.lite.api.video.VideoGet;
import com.dalsaza.lite.data.VKList;
import com.vk.api.base.ApiRequest;
import com.vk.dto.common.VideoFile;

/**
 * The videos of one album of an owner (arguments "uid", "album_id"); it follows videos moved into
 * or out of the album and removed videos.
 */
public class VideoAlbumFragment extends AbsVideoListFragment {
    int albumId;
    private final VideoAlbumFragment$1 receiver = new VideoAlbumFragment$1(this);

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Read after super.onCreate and before any page request needs it; a missing argument gives
        // 0.
        albumId = getArguments().getInt("album_id");
        IntentFilter filter = new IntentFilter("com.vkontakte.android.VIDEO_MOVED");
        filter.addAction("com.vkontakte.android.VIDEO_REMOVED");
        // LocalBroadcastManager delivers only broadcasts sent within this process.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(receiver, filter);
    }

    @Override
    public void onDestroy() {
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiver);
        super.onDestroy();
    }

    @Override
    protected ApiRequest<VKList<VideoFile>> getVideos(int offset, int count) {
        return new VideoGet(getOwnerId(), albumId, offset, count);
    }
}
