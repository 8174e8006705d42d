// Stand-in for the unserved AppKit library (me.grishka.appkit): its loading screen base, with the
// one member the app calls: a failed load's error is kept and shown as the app shows API errors.
package me.grishka.appkit.fragments;

import com.vk.api.base.ApiUtils;
import com.vk.api.sdk.exceptions.VKApiExecutionException;
import com.vk.core.fragments.FragmentImpl;

public abstract class LoaderFragment extends FragmentImpl {
    protected VKApiExecutionException error;

    public void onError(VKApiExecutionException error) {
        this.error = error;
        if (getActivity() != null) {
            ApiUtils.showError(getActivity(), error);
        }
    }
}
