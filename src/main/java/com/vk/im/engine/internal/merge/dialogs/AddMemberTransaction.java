/*
 * Storage transaction that adds one member to a dialog that has chat settings. It stores a
 * DialogMember for the task's member id with the current time, raises the members count by one and
 * sets the all-members count to -1. It also appends the id to the preview ids while fewer than
 * four are stored. A dialog with no stored row or with null settings is left untouched.
 */
package com.vk.im.engine.internal.merge.dialogs;

import com.vk.core.network.TimeProvider;
import com.vk.im.engine.internal.storage.StorageManager;
import com.vk.im.engine.internal.storage.Transaction;
import com.vk.im.engine.internal.storage.models.DialogStorageModel;
import com.vk.im.engine.internal.storage.delegates.dialogs.DialogsEntryStorageManager;
import com.vk.im.engine.models.Member;
import com.vk.im.engine.models.dialogs.ChatSettings;
import com.vk.im.engine.models.dialogs.DialogMember;

import java.util.Collection;
import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;

/**
 * Transaction for add a member as a DialogMember
 */
final class AddMemberTransaction<Result> implements Transaction<Unit> {
    final DialogMemberAddMergeTask task;

    AddMemberTransaction(DialogMemberAddMergeTask receiver) {
        super();
        this.task = receiver;
    }

    public Unit execute(StorageManager manager) {
        this.addMember(manager);
        return Unit.INSTANCE;
    }

    public final void addMember(StorageManager storage) {
        DialogsEntryStorageManager target = storage.getDialogs().getEntries();
        ChatSettings chat;
        DialogStorageModel dialog = target.getDialog(DialogMemberAddMergeTask.dialogIdOf(this.task));
        if (dialog != null) {
            chat = dialog.getChatSettings();
        } else {
            chat = null;
        }
        // A missing dialog row and null chat settings both end here, before any write, so no count
        // or member entry changes.
        if (chat == null) {
            return;
        }
        DialogMember member = new DialogMember(DialogMemberAddMergeTask.memberIdOf(this.task), Member.Companion.empty(), TimeProvider.INSTANCE.getCurrentTime(), false, false);
        // The increment does not depend on whether this member id was already stored for the
        // dialog.
        target.changeMembersCount(DialogMemberAddMergeTask.dialogIdOf(this.task), 1);
        target.putMember(DialogMemberAddMergeTask.dialogIdOf(this.task), member);
        target.setAllMembersCount(DialogMemberAddMergeTask.dialogIdOf(this.task), -1);
        // Only up to four member ids are kept in the chat settings
        if (chat.getPreviewMemberIds().size() < 4) {
            // The list is copied into a mutable one before appending. With three previews, the new
            // id becomes the fourth; with four, this branch is skipped.
            List acc = CollectionsKt.toMutableList((Collection) chat.getPreviewMemberIds());
            acc.add(DialogMemberAddMergeTask.memberIdOf(this.task));
            target.setPreviewMemberIds(DialogMemberAddMergeTask.dialogIdOf(this.task), acc);

        }
    }
}
