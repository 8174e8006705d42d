/*
 * RxJava error consumer for the photo editor presenter. Whatever the throwable is, it hides the
 * view's progress indicator and shows a fixed toast from string resources.
 */
package com.vk.stories.editor.photo;

import com.vk.core.util.ToastUtils;

import io.reactivex.functions.Consumer;

class PhotoCameraEditorPresenter$4 implements Consumer<Throwable> {
    final PhotoCameraEditorPresenter presenter;

    PhotoCameraEditorPresenter$4(PhotoCameraEditorPresenter photoCameraEditorPresenter) {
        this.presenter = photoCameraEditorPresenter;
    }

    @Override
    public void accept(Throwable th) {
        ((PhotoCameraEditorContract$View) PhotoCameraEditorPresenter.getView(this.presenter)).hideProgress();
        ToastUtils.showToast(2131821195);
    }
}
