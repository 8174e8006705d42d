/*
 * Storage transaction that writes a job's new message-request status for its dialog and clears
 * that dialog's pending status within the same transaction. execute delegates to applyStatus and
 * returns Unit.
 */
package com.vk.im.engine.internal.jobs.requests;

import com.vk.im.engine.internal.storage.StorageManager;
import com.vk.im.engine.internal.storage.Transaction;
import com.vk.im.engine.internal.storage.delegates.dialogs.DialogsEntryStorageManager;
import com.vk.im.engine.models.MsgRequestStatus;

import kotlin.Unit;

/**
 * Транзакция для сохранения статуса запроса в базе данных
 */
final class StatusChangeTransaction<Result> implements Transaction<Unit> {
    final MsgRequestChangeStatusJob job;

    StatusChangeTransaction(MsgRequestChangeStatusJob receiver) {
        super();
        this.job = receiver;
    }

    public Unit execute(StorageManager manager) {
        this.applyStatus(manager);
        return Unit.INSTANCE;
    }

    public final void applyStatus(StorageManager storage) {
        DialogsEntryStorageManager target = storage.getDialogs().getEntries();
        target.setMsgRequestStatus(this.job.getDialogId(), this.job.getNewStatus());
        // This runs after the status write, so the dialog ends with the new status stored and a
        // null pending value.
        target.setMsgRequestStatusPending(this.job.getDialogId(), (MsgRequestStatus) null);
    }
}
