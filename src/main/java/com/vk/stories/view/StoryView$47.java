/*
 * Requests the permissions the helper lists as required, passing two callback objects. When
 * requestPermissions returns false, the view proceeds at once through onPermissionsReady.
 */
package com.vk.stories.view;

import com.vk.permission.PermissionHelper;

class StoryView$47 implements Runnable
{
    final /* synthetic */ StoryView view;

    StoryView$47(StoryView view) {
        this.view = view;
    }

    @Override
    public void run() {
        if (!PermissionHelper.INSTANCE.requestPermissions(this.view.getContext(), PermissionHelper.INSTANCE.getRequiredPermissions(), 2131822686, 2131822686, new StoryView$47$1(this), new StoryView$47$2(this))) {
            this.view.onPermissionsReady();
        }
    }
}
