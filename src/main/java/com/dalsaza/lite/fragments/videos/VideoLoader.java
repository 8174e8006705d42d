/*
 * Shows a loading dialog as soon as it is built; load then runs a save step on the io scheduler
 * and handles the result on the main thread. On success, the returned video id and access key are
 * passed to a VideoGetById request for the fragment's owner. Errors from the save step go to the
 * second consumer, and the fetched video goes to the request's callback.
 */
package com.dalsaza.lite.fragments.videos;

import com.vk.api.base.ApiCallback;
import com.vk.core.dialogs.VKProgressDialog;
import com.dalsaza.lite.R;
import com.dalsaza.lite.api.video.VideoGetById;
import com.dalsaza.lite.api.video.VideoSaveResult;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

class VideoLoader
{
    final VKProgressDialog progressDialog;
    final String title;
    final VideosFragment fragment;

    public VideoLoader(final VideosFragment fragment, final String title) {
        this.fragment = fragment;
        this.title = title;
        (this.progressDialog = new VKProgressDialog(fragment.getActivity())).setMessage(fragment.getString(R.string.loading));
        this.progressDialog.show();
    }
    
    public void load() {
        Observable.create(new VideosFragment$a$3(this)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<VideoSaveResult>() {
            @Override
            public void accept(final VideoSaveResult videoSaveResult) throws Exception {
                VideoLoader.this.loadVideo(videoSaveResult.videoId, videoSaveResult.accessKey);
            }
        }, (Consumer)new VideosFragment$a$2(this));
    }
    
    void loadVideo(final int n, final String s) {
        // The callback receives the activity together with the same id and access key used for the
        // request.
        VideoGetById.Companion.create(this.fragment.ownerId, n, s).setCallback((ApiCallback)new VideosFragment$a$4(this, this.fragment.getActivity(), n, s)).exec();
    }
}
