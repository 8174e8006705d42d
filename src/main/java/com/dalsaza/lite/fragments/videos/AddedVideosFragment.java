/*
 * Shows the videos a user has added, with album_id fixed at -2, and loads pages through
 * VideoGet.getAdded for the owner. One BroadcastReceiver handles two actions: a local video-added
 * broadcast and a global upload-done broadcast that needs the app's data-access permission.
 * Received videos go to the top of the list, but only after data has loaded and, for uploads, only
 * when the uploader is this owner. onCreate registers the receiver and onDestroy removes it from
 * both sources.
 */
package com.dalsaza.lite.fragments.videos;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.content.LocalBroadcastManager;

import com.vk.api.base.ApiRequest;
import com.vk.core.util.AppContextHolder;
import com.vk.dto.common.VideoFile;
import com.dalsaza.lite.UserProfile;
import com.dalsaza.lite.api.video.VideoGet;
import com.dalsaza.lite.data.Friends;
import com.dalsaza.lite.data.FriendsCallback;
import com.dalsaza.lite.data.VKList;

import java.util.ArrayList;
import java.util.Arrays;

public class AddedVideosFragment extends VideoAlbumFragment
{
    BroadcastReceiver uploadReceiver;
    
    public AddedVideosFragment() {
        // A single receiver serves both registrations, so it first maps the action to a case: 1
        // for upload done, 0 for video added, and -1 for anything else, which is ignored.
        this.uploadReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(final Context context, final Intent intent) {
                final String action = intent.getAction();
                int n = -1;
                switch (action.hashCode()) {
                    case 1220449185: {
                        if (action.equals("com.vkontakte.android.UPLOAD_DONE")) {
                            n = 1;
                        }
                        break;
                    }
                    case -1883955043: {
                        if (action.equals("com.vkontakte.android.VIDEO_ADDED")) {
                            n = 0;
                        }
                        break;
                    }
                }
                switch (n) {
                    case 1: {
                        // The upload result must be a VideoFile; a missing or different extra is
                        // skipped.
                        final Parcelable parcelableExtra = intent.getParcelableExtra("result");
                        if (parcelableExtra instanceof VideoFile) {
                            final VideoFile videoFile = (VideoFile)parcelableExtra;
                            // Uploads by another owner, or ones that arrive before the list's data
                            // has loaded, are ignored.
                            if (videoFile.ownerId == AddedVideosFragment.this.getOwnerId() && AddedVideosFragment.this.dataLoaded) {
                                // The uploader's profile is fetched first so that the prepended
                                // video carries its owner.
                                Friends.getUsers(Arrays.asList(videoFile.ownerId), new FriendsCallback() {
                                    public void onResult(final ArrayList<UserProfile> list) {
                                        AddedVideosFragment.this.prependVideo(videoFile.withOwner(list));
                                    }
                                });
                                break;
                            }
                            break;
                        }
                        break;
                    }
                    case 0: {
                        if (AddedVideosFragment.this.dataLoaded) {
                            // The added video is rebuilt from the intent extras by
                            // Videos.fromIntent and shown first, again only once data has loaded.
                            AddedVideosFragment.this.prependVideo(Videos.fromIntent(intent));
                            break;
                        }
                        break;
                    }
                }
            }
        };
    }
    
    /**
     * Example: newInstance(42, true) gives arguments album_id -2, uid 42 and select true.
     */
    public static AddedVideosFragment newInstance(final int n, final boolean b) {
        final Bundle arguments = new Bundle();
        arguments.putInt("album_id", -2);
        arguments.putInt("uid", n);
        arguments.putBoolean("select", b);
        final AddedVideosFragment fragment = new AddedVideosFragment();
        fragment.setArguments(arguments);
        return fragment;
    }
    
    public void hideLoading() {
        this.setLoading(false);
    }
    
    @Override
    public void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        // The added-video event comes through the local broadcast manager, while upload completion
        // arrives as a global broadcast that only senders holding
        // com.dalsaza.lite.permission.ACCESS_DATA can deliver.
        LocalBroadcastManager.getInstance(this.getActivity()).registerReceiver(this.uploadReceiver, new IntentFilter("com.vkontakte.android.VIDEO_ADDED"));
        AppContextHolder.context.registerReceiver(this.uploadReceiver, new IntentFilter("com.vkontakte.android.UPLOAD_DONE"), "com.dalsaza.lite.permission.ACCESS_DATA", null);
    }
    
    @Override
    public void onDestroy() {
        // The receiver must be removed from both sources that onCreate used, or it stays
        // registered after this fragment is destroyed.
        LocalBroadcastManager.getInstance(this.getActivity()).unregisterReceiver(this.uploadReceiver);
        AppContextHolder.context.unregisterReceiver(this.uploadReceiver);
        super.onDestroy();
    }
    
    /**
     * Both paging arguments are passed straight through to the request for this owner.
     */
    protected ApiRequest<VKList<VideoFile>> getVideos(final int n, final int n2) {
        return (ApiRequest)VideoGet.getAdded(this.getOwnerId(), n, n2);
    }
    
    /**
     * Package-private wrappers that forward to the base class's delete and insert.
     */
    void removeVideo(final VideoFile videoFile) {
        this.deleteVideo(videoFile);
    }
    
    void addVideo(final VideoFile videoFile) {
        this.insertVideo(videoFile);
    }
}
