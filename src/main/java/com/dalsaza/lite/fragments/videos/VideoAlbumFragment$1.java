/*
 * Keeps an album's video list in step with move and remove broadcasts. A move carries the video,
 * the owner it applies to, and arrays of the album ids it was added to and removed from. A removal
 * carries only the video, which is deleted from the list by owner id and video id.
 */
package com.dalsaza.lite.fragments.videos;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.vk.dto.common.VideoFile;
import com.dalsaza.lite.utils.Functions;

class VideoAlbumFragment$1 extends BroadcastReceiver
{
    final VideoAlbumFragment fragment;
    
    VideoAlbumFragment$1(final VideoAlbumFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public void onReceive(final Context context, final Intent intent) {
        String action;
        int n = -1;
        switch ((action = intent.getAction()).hashCode()) {
            case -1872527792: {
                if (action.equals("com.vkontakte.android.VIDEO_MOVED")) {
                    n = 0;
                }
                break;
            }
            case -59645763: {
                if (action.equals("com.vkontakte.android.VIDEO_REMOVED")) {
                    n = 1;
                    break;
                }
                break;
            }
        }
        switch (n) {
            case 0: {
                final VideoFile movedVideo = Videos.fromIntent(intent);
                // target_id is 0 when absent, and a move is applied only when it equals the
                // fragment's owner.
                final int targetId = intent.getIntExtra("target_id", 0);
                final int[] addAlbumIds = intent.getIntArrayExtra("add");
                final int[] removeAlbumIds = intent.getIntArrayExtra("remove");
                if (targetId == this.fragment.getOwnerId()) {
                    // Removal runs before addition, so a video both removed from and added to this
                    // album ends up once, at the top. Example: with albumId 5, remove [5] and add
                    // [5, 7], the old entry is deleted and the video is then prepended.
                    if (Functions.contains(removeAlbumIds, this.fragment.albumId)) {
                        this.fragment.deleteVideoById(movedVideo.ownerId, movedVideo.videoId);
                    }
                    if (Functions.contains(addAlbumIds, this.fragment.albumId)) {
                        this.fragment.prependVideo(movedVideo);
                    }
                }
                break;
            }
            case 1: {
                final VideoFile removedVideo = Videos.fromIntent(intent);
                // Removals are not filtered by owner or album; the video is matched only by its
                // owner id and video id.
                this.fragment.deleteVideoById(removedVideo.ownerId, removedVideo.videoId);
                break;
            }
        }
    }
}
