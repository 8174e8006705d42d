package com.vk.newsfeed.postpreview;

import android.os.Bundle;

import com.dalsaza.lite.ui.posts.PostDisplayItem;
import com.vk.api.sdk.exceptions.VKApiExecutionException;

import java.util.List;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

/**
 * The post preview sheet: a post another screen hands over is shown with its author and posted
 * on the action button.
 */
public interface PostPreviewContract {

    interface PostPreviewView {
        <T> Observable<T> bindToLifecycle(Observable<T> request);

        void addDisposable(Disposable disposable);

        int getThumbSize();

        void setContentVisible(boolean isVisible);

        void setErrorVisible(boolean isVisible);

        void setProgressVisible(boolean isVisible);

        void showDefaultError();

        void showApiError(VKApiExecutionException ex);

        void showToast(String message);

        void setAvatar(String avatarUri);

        void showAuthor(String name, String photoUri, boolean isFemale);

        void setItems(List<PostDisplayItem> items);

        void setButtonEnabled(boolean isEnabled);

        /** Closes the sheet; with a code or a description the caller gets them. */
        void finishWithError(Integer errorCode, String errorDescription);
    }

    interface PostPreviewPresenterContract {
        void onArgumentsReceived(Bundle args);

        void onRetry();

        void onViewDestroyed();

        void onActionClick();

        void onCancelClick();
    }
}
