/*
 * Loads the user's tags, then shows a multi-choice dialog with the entry's current tags checked.
 * OK saves the checked set. The neutral button makes a new tag and then restarts the whole flow
 * from show, so the new tag appears in a freshly loaded list. Only FaveEntry items with a non-null
 * context are handled. Every failure, whether loading, creating or saving, ends in the same toast.
 */
package com.vk.fave.views

import android.app.AlertDialog
import android.content.Context
import android.widget.EditText
import com.dalsaza.lite.R
import com.vk.api.fave.FaveAddTag
import com.vk.api.fave.FaveGetTags
import com.vk.api.fave.FaveSetTags
import com.vk.attachpicker.events.NotificationCenter
import com.vk.core.util.ToastUtils
import com.vk.dto.newsfeed.entries.FaveEntry
import com.vk.fave.FaveConverter
import com.vk.fave.entities.FaveTag
import com.vk.fave.entities.WithTags

/**
 * Picks the tags of a bookmark among the user's tags (a new one can be made): the choice is saved
 * with fave.setTags and told to the lists by event 1202 with the retagged bookmark.
 */
object FaveCustomizeTagsView {

    fun show(context: Context?, item: WithTags, source: String) {
        // Any other WithTags implementation is ignored without a message.
        val entry = item as? FaveEntry ?: return
        if (context == null) return
        FaveGetTags().toUiObservable().subscribe({ tags -> choose(context, entry, tags, source) }, { fail(context) })
    }

    private fun choose(context: Context, entry: FaveEntry, tags: List<FaveTag>, source: String) {
        // Tags are matched by tagId, not name. Example: an entry tagged 7 and user tags [5, 7]
        // give checked [false, true].
        val checked = BooleanArray(tags.size) { i -> entry.getTags().any { it.tagId == tags[i].tagId } }
        // The item listener writes into checked, so the OK handler reads the final state of the
        // boxes.
        AlertDialog.Builder(context)
                .setTitle(R.string.fave_menu_edit_tags)
                .setMultiChoiceItems(tags.map { it.name }.toTypedArray(), checked) { _, which, isChecked -> checked[which] = isChecked }
                .setPositiveButton(android.R.string.ok) { _, _ -> save(context, entry, tags.filterIndexed { i, _ -> checked[i] }) }
                .setNeutralButton(R.string.fave_tag_new) { _, _ -> create(context, entry, source) }
                .setNegativeButton(android.R.string.cancel, null)
                .show()
    }

    /**
     * After creation the list is rebuilt from the entry's saved tags, so checks made but not saved
     * in the previous dialog are not carried over.
     */
    private fun create(context: Context, entry: FaveEntry, source: String) {
        val nameView = EditText(context)
        AlertDialog.Builder(context)
                .setTitle(R.string.fave_tag_new)
                .setView(nameView)
                .setPositiveButton(android.R.string.ok) { _, _ ->
                    val name = nameView.text.toString().trim()
                    // A name that is blank after trimming sends no request and does not reopen the
                    // list.
                    if (name.isNotEmpty()) {
                        FaveAddTag(name).toUiObservable().subscribe({ show(context, entry, source) }, { fail(context) })
                    }
                }
                .setNegativeButton(android.R.string.cancel, null)
                .show()
    }

    private fun save(context: Context, entry: FaveEntry, chosen: List<FaveTag>) {
        val content = entry.faveItem.content
        // If the content's type or ids can't be derived, nothing is sent and no event is posted.
        val type = FaveConverter.getFavableType(content) ?: return
        val ids = FaveConverter.getItemIds(content) ?: return
        // The event is posted only when the server reports success, and it carries
        // entry.withTags(chosen).
        FaveSetTags(type, ids.first, ids.second, chosen).toUiObservable().subscribe({ done ->
            if (done) NotificationCenter.getInstance().post(1202, entry.withTags(chosen))
        }, { fail(context) })
    }

    private fun fail(context: Context) = ToastUtils.showToast(context.getString(R.string.error_something_wrong))
}
