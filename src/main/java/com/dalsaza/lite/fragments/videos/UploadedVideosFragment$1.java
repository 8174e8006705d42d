/*
 * Receives upload-done broadcasts for the uploaded-videos screen and puts the newly uploaded video
 * at the top of that fragment's list. It acts only when the result extra is a VideoFile, its owner
 * matches the fragment's owner and the fragment's data has loaded. The owner's profile is fetched
 * first, and the list is then changed on the UI thread of the fragment's activity.
 */
package com.dalsaza.lite.fragments.videos;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;

import com.vk.dto.common.VideoFile;
import com.dalsaza.lite.UserProfile;
import com.dalsaza.lite.data.Friends;
import com.dalsaza.lite.data.FriendsCallback;

import java.util.ArrayList;
import java.util.Arrays;

class UploadedVideosFragment$1 extends BroadcastReceiver
{
    final UploadedVideosFragment fragment;
    
    UploadedVideosFragment$1(final UploadedVideosFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public void onReceive(final Context context, final Intent intent) {
        String action;
        int n = -1;
        // Only the upload-done action maps to case 0; any other action leaves n at -1, and nothing
        // happens.
        switch ((action = intent.getAction()).hashCode()) {
            case 1220449185: {
                if (action.equals("com.vkontakte.android.UPLOAD_DONE")) {
                    n = 0;
                }
                break;
            }
        }
        switch (n) {
            case 0: {
                final Parcelable parcelableExtra = intent.getParcelableExtra("result");
                if (parcelableExtra instanceof VideoFile) {
                    final VideoFile videoFile = (VideoFile)parcelableExtra;
                    // Uploads by another owner, or ones that arrive before data has loaded, are
                    // dropped.
                    if (videoFile.ownerId == this.fragment.getOwnerId() && this.fragment.dataLoaded) {
                        Friends.getUsers(Arrays.asList(videoFile.ownerId), new FriendsCallback() {
                            @Override
                            public void onResult(final ArrayList<UserProfile> list) {
                                // The profile callback can arrive after the fragment has lost its
                                // activity; in that case the result is discarded because there is
                                // no UI thread to post to.
                                final Activity activity = UploadedVideosFragment$1.this.fragment.getActivity();
                                if (activity != null) {
                                    // runOnUiThread runs the change at once when already on the UI
                                    // thread and otherwise queues it there, so the list is only
                                    // modified on that thread.
                                    activity.runOnUiThread((Runnable)new Runnable() {
                                        @Override
                                        public void run() {
                                            UploadedVideosFragment$1.this.fragment.prependVideo(videoFile.withOwner(list));
                                        }
                                    });
                                }
                            }
                        });
                        break;
                    }
                    break;
                }
                break;
            }
        }
    }
}
