package com.dalsaza.lite.api;

import com.vk.api.base.ApiCallback;
import com.vk.api.base.ApiUtils;
import com.vk.api.sdk.exceptions.VKApiExecutionException;
import com.vk.core.fragments.FragmentImpl;
import com.vk.core.util.AppContextHolder;

/**
 * A callback that shows the error to the user; subclasses take the result.
 */
public abstract class SimpleCallback<T> implements ApiCallback<T> {
    private FragmentImpl fragment;

    public SimpleCallback() {
    }

    /** The error is shown in the fragment's screen while it has one. */
    public SimpleCallback(FragmentImpl fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onError(VKApiExecutionException error) {
        ApiUtils.showError(fragment != null && fragment.getActivity() != null ? fragment.getActivity() : AppContextHolder.context, error);
    }
}
