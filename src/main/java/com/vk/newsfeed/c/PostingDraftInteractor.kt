/*
 * Wraps the draft storage for the current account. Each chain runs its storage work on the io
 * scheduler and delivers results and side-effect consumers on the main thread. The load and save
 * methods return cold Singles that do nothing until the caller subscribes. Saving first reads the
 * account's last draft id, and SaveDraftMapper then inserts when that id is -1 or updates
 * otherwise.
 */
package com.vk.newsfeed.c

import com.vk.core.util.AppContextHolder
import com.vk.core.util.RxUtil
import com.vk.newsfeed.posting.dto.PostingDraft
import com.dalsaza.lite.auth.VKAccountManager
import com.dalsaza.lite.data.Analytics

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Интерактор черновиков.
 *
 * Позволяет загружать, сохранять, находить и удалять черновики.
 */
object PostingDraftInteractor {

    /**
     * Built with the application context on first access to the object. SaveDraftMapper reaches
     * storage through this same field, so both use one instance.
     */
    internal val draftStorage: PostingDraftStorage = PostingDraftStorage(AppContextHolder.context)

    /**
     * Возвращает id последнего созданного черновика
     */
    fun loadLastDraftId(): Single<Long> =
        draftStorage.getLastDraftId(VKAccountManager.getCurrent().getUid())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .doOnError(LastDraftIdConsumer)

    /**
     * Загружает данные черновика с указанным id
     */
    fun loadDraft(draftId: Long): Single<PostingDraft> =
        draftStorage.getDraft(draftId)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .doOnError(LoadErrorConsumer)

    /**
     * Сохраняет данные черновика.
     */
    fun saveDraft(draft: PostingDraft, isNew: Boolean): Single<Long> =
        VKAccountManager.getCurrent().getUid().let { accountId ->
            draftStorage
                .getLastDraftId(accountId)
                .flatMap(SaveDraftMapper(accountId, draft))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doOnSuccess(DraftSaveConsumer(isNew))
                .doOnError(DraftSavedLogger)
        }

    /**
     * Кидает событие открытия черновика в аналитику.
     */
    fun trackDraftOpen() {
        Analytics.track("posting_draft_open").commit()
    }

    /**
     * Кидает событие создания поста через черновик в аналитику.
     */
    fun trackDraftPost() {
        Analytics.track("posting_draft_post").commit()
    }

    /**
     * Удаляет черновик с указанным id
     */
    fun removeDraft(draftId: Long) {
        // The empty consumers start the deletion here and stop errors from reaching RxJava's
        // global handler after RemoveDraftErrorConsumer runs. The returned Disposable is dropped,
        // so the call cannot be cancelled.
        draftStorage.deleteDraft(draftId)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .doOnSuccess(DraftRemovedConsumer)
            .doOnError(RemoveDraftErrorConsumer)
            .subscribe(RxUtil.emptyConsumer(), RxUtil.emptyConsumer())
    }
}
