/*
 * Click listener that sends each click on its view to ShareStoryActivity.handleButtonClick for the
 * activity it was built with.
 */
package com.vk.stories;

import android.view.View;

class ShareStoryActivity$15 implements View.OnClickListener {
    final ShareStoryActivity activity;

    ShareStoryActivity$15(ShareStoryActivity shareStoryActivity) {
        this.activity = shareStoryActivity;
    }

    @Override
    public void onClick(View view) {
        ShareStoryActivity.handleButtonClick(this.activity);
    }
}
