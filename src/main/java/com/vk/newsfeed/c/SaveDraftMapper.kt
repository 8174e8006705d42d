package com.vk.newsfeed.c

import com.vk.newsfeed.posting.dto.PostingDraft

import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.functions.Function

/**
 * Обработчик сохранения черновика.
 *
 * Занимается определением того, что делать: вставлять новый черновик или править существующий.
 *
 * @param accountId аккаунт, для которого сохраняется черновик
 * @param draft сам черновик
 */
internal class SaveDraftMapper(
    private val accountId: Int,
    private val draft: PostingDraft
) : Function<Long, SingleSource<out Long>> {
    /**
     * Receives the account's last draft id: -1 means insert a new draft, any other value means
     * update.
     */
    override fun apply(draftId: Long): Single<Long> =
        // -1 означает, что черновика у аккаунта ещё нет
        if (draftId == -1L) {
            PostingDraftInteractor.draftStorage.insertDraft(accountId, draft)
        } else {
            // draftId is not passed on, so the update relies on the draft object alone.
            PostingDraftInteractor.draftStorage.updateDraft(draft)
        }
}
