/*
 * Callback for a StickersData request: on success it passes the data and the completion runnable
 * to Stickers.onLoaded, and on an error it calls onLoadFailed only in one case.
 */
package com.vk.stickers;

import com.vk.api.base.ApiCallback;
import com.vk.api.sdk.exceptions.VKApiExecutionException;
import com.vk.dto.stickers.StickersData;

class Stickers$9 implements ApiCallback<StickersData> {
    final Runnable onDone;
    final Stickers stickers;

    Stickers$9(Stickers stickers, Runnable runnable) {
        this.stickers = stickers;
        this.onDone = runnable;
    }

    @Override
    public void onError(VKApiExecutionException vKApiExecutionException) {
        // Only an error whose o() returns -1 reaches onLoadFailed; with any other value nothing is
        // called and onDone is never passed on.
        if (vKApiExecutionException.o() == -1) {
            this.stickers.onLoadFailed(this.onDone);
        }
    }

    @Override
    public void onSuccess(StickersData stickersData) {
        this.stickers.onLoaded(stickersData, this.onDone);
    }
}
