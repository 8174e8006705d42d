/*
 * Handles the result of a stories request. On error it shows an error toast. On success it passes
 * the view's stories container to the listener and shows one of two messages, chosen by the owner
 * id.
 */
package com.vk.stories.view;

import com.vk.api.base.ApiCallback;
import com.vk.api.sdk.exceptions.VKApiExecutionException;
import com.vk.core.util.ToastUtils;
import com.vk.dto.stories.model.GetStoriesResponse;

class StoryView$41$1 implements ApiCallback<GetStoriesResponse>
{
    final /* synthetic */ StoryView$41 outer;

    StoryView$41$1(StoryView$41 outer)
    {
        this.outer = outer;
    }

    @Override
    public void onError(VKApiExecutionException ex)
    {
        ToastUtils.show(2131821203);
    }

    @Override
    public void onSuccess(GetStoriesResponse response)
    {
        this.outer.view.listener.onStoriesUpdated(this.outer.view.storiesContainer);
        // A positive owner id gets one message; a zero or negative id gets the other.
        if (this.outer.ownerId > 0) {
            ToastUtils.show(2131823767);
        } else {
            ToastUtils.show(2131820970);
        }
    }
}
