/*
 * Image-load listener for a single photo page. When the final image is set, it marks the page's
 * position as loaded in the adapter, then posts a PhotoInfoRunnable carrying the image info to run
 * on the image view's UI thread.
 */
package com.vk.photoviewer;

import android.graphics.drawable.Animatable;

import com.facebook.imagepipeline.image.ImageInfo;
import com.vk.imageloader.ControllerListenerAdapter;
import com.vk.imageloader.view.VKZoomableImageView;

public final class PhotoLoadedListener extends ControllerListenerAdapter {

    final PhotoAdapter adapter;
    final int position;
    final VKZoomableImageView imageView;
    final ClippingImageView clippingView;

    PhotoLoadedListener(final PhotoAdapter adapter, final int position,
                               final VKZoomableImageView imageView,
                               final ClippingImageView clippingView) {
        this.adapter = adapter;
        this.position = position;
        this.imageView = imageView;
        this.clippingView = clippingView;
    }

    @Override
    public void onFinalImageSet(final String id, final ImageInfo imageInfo, final Animatable animatable) {
        // The adapter's loaded-positions map is reached through a static accessor and is keyed by
        // this page's position.
        PhotoAdapter.getLoadedPositions(adapter).put(position, true);

        imageView.post(new PhotoInfoRunnable(this, imageInfo));
    }
}
