package com.vk.sharing;

/** The item to the user's wall with a comment; back returns to the main sheet. */
final class WallPostPresenter extends BasePresenter {
    WallPostPresenter(CommonPresenter presenter) {
        super(presenter);
        resetView();
        view.setTitle(getText(2131823354));
        view.showTitle();
        view.showCommentField();
        view.showSendButton();
    }

    @Override
    public void onSend() {
        host.openWallRepost(view.getCommentText(), new WallRepostSettings());
        view.hide();
    }

    @Override
    public void onBack() {
        host.replacePresenter(new CommonPresenter(host));
    }
}
