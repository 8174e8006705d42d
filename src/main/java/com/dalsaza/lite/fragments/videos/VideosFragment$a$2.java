package com.dalsaza.lite.fragments.videos;

import com.vk.core.util.ToastUtils;
import com.dalsaza.lite.R;

import io.reactivex.functions.Consumer;

// The save failed: the progress goes and an error shows.
class VideosFragment$a$2 implements Consumer<Throwable> {
    final VideoLoader loader;

    VideosFragment$a$2(VideoLoader loader) {
        this.loader = loader;
    }

    @Override
    public void accept(Throwable error) {
        loader.progressDialog.dismiss();
        ToastUtils.show(R.string.error);
    }
}
