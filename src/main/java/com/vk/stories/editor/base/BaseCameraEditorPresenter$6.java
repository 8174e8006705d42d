/*
 * Runnable that, when run, passes the captured active flag to the presenter's editor delegate, so
 * the change can be posted for later.
 */
package com.vk.stories.editor.base;

class BaseCameraEditorPresenter$6 implements Runnable {
    final boolean active;
    final BaseCameraEditorPresenter presenter;

    BaseCameraEditorPresenter$6(BaseCameraEditorPresenter baseCameraEditorPresenter, boolean active) {
        this.presenter = baseCameraEditorPresenter;
        this.active = active;
    }

    @Override
    public void run() {
        this.presenter.editorDelegate.setActive(this.active);
    }
}
