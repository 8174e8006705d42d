/*
 * Rx mapping function that turns a MsgSearchExtCmd.Result into a list of StoryDialogItem rows by
 * calling ShareStoryActivity.toDialogItems with the activity it holds, adding no logic of its own.
 */
package com.vk.stories;

import com.vk.im.engine.commands.messages.MsgSearchExtCmd;
import com.vk.stories.model.StoryDialogItem;

import io.reactivex.functions.Function;

import java.util.List;

class ShareStoryActivity$2 implements Function<MsgSearchExtCmd.Result, List<StoryDialogItem>> {
    final ShareStoryActivity activity;

    ShareStoryActivity$2(ShareStoryActivity shareStoryActivity) {
        this.activity = shareStoryActivity;
    }

    @Override
    public List<StoryDialogItem> apply(MsgSearchExtCmd.Result t) {
        return ShareStoryActivity.toDialogItems(this.activity, t);
    }
}
