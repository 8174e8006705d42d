package com.vk.fave

import android.content.Context
import com.dalsaza.lite.R
import com.dalsaza.lite.attachments.ArticleAttachment
import com.vk.api.fave.FaveGet
import com.vk.api.fave.FaveToggle
import com.vk.attachpicker.events.NotificationCenter
import com.vk.core.util.ToastUtils
import com.vk.dto.interfaces.Favable
import com.vk.dto.newsfeed.entries.FaveEntry
import com.vk.fave.entities.FaveGetResult
import com.vk.fave.entities.FaveItem
import com.vk.fave.entities.FaveMetaInfo
import com.vk.fave.entities.FaveType
import com.vk.fave.entities.FavesWithPages
import io.reactivex.Observable

/**
 * The user's bookmarks: pages of them from the server, and adding or removing one (told to the
 * lists by event 117 with the changed bookmark).
 */
object FaveController {

    /** A page of all bookmarks of a tag, without the faved pages; the first untagged page goes to the offline cache. */
    fun loadFaves(offset: Int, tagId: Int?, count: Int): Observable<FavesWithPages> =
            loadFaves(offset, count, tagId, null).map(ResultToPagesMapper()).let { if (tagId == null && offset == 0) it.doOnNext(FavesLoadConsumer(offset)) else it }

    fun loadFaves(offset: Int, count: Int, tagId: Int?, type: FaveType?): Observable<FaveGetResult> =
            FaveGet(offset, count, tagId, type).toUiObservable()

    /** Removes a faved item from bookmarks, or adds one that is not. */
    fun toggleFave(context: Context, favable: Favable, meta: FaveMetaInfo) = toggleFave(context, favable, meta, { _, _ -> }, {})

    /**
     * The same, then told of the item and whether it was added (onDone), or of the item whose
     * toggle failed (onError). An article attachment toggles its article.
     */
    fun toggleFave(context: Context, favable: Favable, meta: FaveMetaInfo, onDone: (Boolean, Favable) -> Unit, onError: (Favable) -> Unit) {
        val content = (favable as? ArticleAttachment)?.article ?: favable
        val type = FaveConverter.getFavableType(content) ?: return
        val ids = FaveConverter.getItemIds(content) ?: return
        val add = !content.isFaved()
        FaveToggle(type, ids.first, ids.second, add, meta.ref ?: meta.source).toUiObservable().subscribe({ done ->
            if (done) {
                content.setFaved(add)
                NotificationCenter.getInstance().post(117, FaveEntry(FaveItem(content, emptyList()), add))
                onDone(add, favable)
            } else onError(favable)
        }, {
            ToastUtils.showToast(context.getString(R.string.error_something_wrong))
            onError(favable)
        })
    }

    /** Bookmarks are always on. */
    fun isEnabled() = true

    /** What an empty list says: no bookmarks at all, or none of the list's type. */
    fun getEmptyText(type: FaveType?, count: Int?): Int =
            if (type == null || count == null) R.string.fave_empty_all else R.string.fave_empty_type
}
