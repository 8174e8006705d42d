package com.vk.profile.adapter.a;

import com.dalsaza.lite.ui.a.LoadingAdapter;
import com.vk.dto.photo.Photo;

import me.grishka.appkit.preloading.Preloader;

/** A photo list's loading state as its load callback sees it: whether a page is on its way, and the list's preloader. */
public final class PhotosLoader {
    private final LoadingAdapter<Photo, ?> adapter;

    public PhotosLoader(LoadingAdapter<Photo, ?> adapter) {
        this.adapter = adapter;
    }

    public static void setLoading(PhotosLoader loader, boolean loading) {
        loader.adapter.setDataLoading(loading);
    }

    public static Preloader<Photo> getPreloader(PhotosLoader loader) {
        return loader.adapter.getPreloader();
    }
}
