/*
 * Dialog button listener that finishes the attach activity, whichever button was pressed, without
 * reading dialog or which.
 */
package com.vk.newsfeed.posting.attachments;

import android.content.DialogInterface;

final class FinishOnClickListener implements DialogInterface.OnClickListener {

    final PostingAttachActivity activity;

    FinishOnClickListener(final PostingAttachActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        activity.finish();
    }
}
