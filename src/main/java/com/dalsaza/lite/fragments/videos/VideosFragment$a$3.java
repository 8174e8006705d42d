/*
 * Runs the save request synchronously on whichever thread subscribes, emits its single result,
 * then completes.
 */
package com.dalsaza.lite.fragments.videos;

import com.dalsaza.lite.api.video.VideoSave;
import com.dalsaza.lite.api.video.VideoSaveResult;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

// Saves the loader's link with video.save.
class VideosFragment$a$3 implements ObservableOnSubscribe<VideoSaveResult> {
    final VideoLoader loader;

    VideosFragment$a$3(VideoLoader loader) {
        this.loader = loader;
    }

    @Override
    public void subscribe(ObservableEmitter<VideoSaveResult> emitter) throws Exception {
        // execSync blocks here; if it throws, Observable.create passes the exception to onError,
        // and onComplete is not reached.
        emitter.onNext(new VideoSave(loader.title).execSync());
        emitter.onComplete();
    }
}
