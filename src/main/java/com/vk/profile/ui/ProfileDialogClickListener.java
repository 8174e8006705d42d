/*
 * Dialog button listener that ignores which button was pressed and reports a confirmation to the
 * fragment's presenter, fetched through the fragment's static presenterOf and cast to
 * BaseProfilePresenter.
 */
package com.vk.profile.ui;

import android.content.DialogInterface;

import com.vk.profile.presenter.BaseProfilePresenter;

class ProfileDialogClickListener implements DialogInterface.OnClickListener {
    final BaseProfileFragment fragment;

    ProfileDialogClickListener(BaseProfileFragment baseProfileFragment) {
        this.fragment = baseProfileFragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ((BaseProfilePresenter) BaseProfileFragment.presenterOf(this.fragment)).onDialogConfirmed();
    }
}
