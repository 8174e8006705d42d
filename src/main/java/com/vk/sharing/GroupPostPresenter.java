package com.vk.sharing;

/** The item to one of the user's communities; back returns to the main sheet. */
final class GroupPostPresenter extends BasePresenter {
    GroupPostPresenter(CommonPresenter presenter) {
        super(presenter);
        resetView();
        view.setTitle(getText(2131823354));
        view.showTitle();
    }

    @Override
    public void onBack() {
        host.replacePresenter(new CommonPresenter(this));
    }
}
