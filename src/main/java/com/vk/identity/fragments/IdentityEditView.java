package com.vk.identity.fragments;

import android.app.Activity;

import com.vk.api.sdk.exceptions.VKApiException;
import com.vk.dto.identity.IdentityLabel;

import java.util.List;

/**
 * The contact-detail edit screen as its presenter sees it.
 */
public interface IdentityEditView {
    Activity getActivity();

    void showProgress();

    void hideProgress();

    void showLabels(List<IdentityLabel> labels);

    void showError(VKApiException e);
}
