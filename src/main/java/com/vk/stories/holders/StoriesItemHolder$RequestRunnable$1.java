package com.vk.stories.holders;

import com.vk.api.base.ApiCallback;
import com.vk.api.sdk.exceptions.VKApiExecutionException;
import com.vk.core.util.ToastUtils;
import com.vk.dto.stories.model.GetStoriesResponse;

/** The stories block's request answer: the holder shows the loaded owners; a failure is a toast. */
final class StoriesItemHolder$RequestRunnable$1 implements ApiCallback<GetStoriesResponse> {
    final StoriesItemHolder$RequestRunnable runnable;

    StoriesItemHolder$RequestRunnable$1(StoriesItemHolder$RequestRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void onSuccess(GetStoriesResponse result) {
        runnable.holder.onLoaded(runnable.id);
    }

    @Override
    public void onError(VKApiExecutionException error) {
        ToastUtils.show(2131821203);
    }
}
