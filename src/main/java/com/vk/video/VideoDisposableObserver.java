/*
 * Base Rx observer that sends API execution errors to the owning LoaderFragment, or shows them
 * through ApiUtils, and logs any other error; completion does nothing.
 */
package com.vk.video;

import android.content.Context;
import android.support.v4.app.FragmentActivity;

import com.vk.api.base.ApiUtils;
import com.vk.api.sdk.exceptions.VKApiExecutionException;
import com.vk.core.fragments.FragmentImpl;
import com.dalsaza.lite.utils.L;

import io.reactivex.observers.DisposableObserver;

import me.grishka.appkit.fragments.LoaderFragment;

public abstract class VideoDisposableObserver<T> extends DisposableObserver<T> {
    private Context context;
    private FragmentImpl fragment;

    public VideoDisposableObserver() {
    }

    public VideoDisposableObserver(Context context) {
        this.context = context;
    }

    public VideoDisposableObserver(FragmentImpl fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onError(Throwable e) {
        // Only VKApiExecutionException reaches the UI; any other throwable is just logged through
        // L.d.
        if (e instanceof VKApiExecutionException) {
            VKApiExecutionException err = (VKApiExecutionException) e;
            // A LoaderFragment handles the error itself, so no context is needed on this path.
            if (this.fragment instanceof LoaderFragment) {
                ((LoaderFragment) this.fragment).onError(err);
            } else {
                // With no context, the fragment's activity is used and kept in context for later
                // errors; with no fragment or no activity, the error is dropped silently.
                if (this.context == null) {
                    if (this.fragment == null) {
                        return;
                    }
                    FragmentActivity activity = this.fragment.getActivity();
                    this.context = activity;
                    if (activity == null) {
                        return;
                    }
                }
                ApiUtils.showError(this.context, err);
            }
        } else {
            L.d(e);
        }
    }

    @Override
    public void onComplete() {
    }
}
