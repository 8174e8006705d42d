/*
 * Shows a prompt to confirm or remove a photo tag, with the tagging user's name and avatar.
 * bindDisplayItem stores the TagConfirmation payload, and bind reads that field rather than its
 * Photos argument. Either button sends the matching photos request with a progress indicator. On
 * success it runs the remove callback, broadcasts that the photo was removed and lowers the tags
 * counter by one, and it shows API errors to the user.
 */
package com.vk.newsfeed.holders

import android.content.Context
import android.content.Intent
import android.text.Spannable
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import com.vk.api.base.ApiUtils
import com.vk.api.sdk.exceptions.VKApiExecutionException
import com.vk.core.extensions.wrapProgress
import com.vk.core.ui.Font
import com.vk.dto.newsfeed.TagConfirmation
import com.vk.dto.newsfeed.entries.Photos
import com.vk.extensions.findView
import com.vk.imageloader.view.VKCircleImageView
import com.dalsaza.lite.LinkParser
import com.dalsaza.lite.LinkSpan
import com.dalsaza.lite.MenuCountersState
import com.dalsaza.lite.api.photos.PhotosConfirmTag
import com.dalsaza.lite.api.photos.PhotosRemoveTag
import com.dalsaza.lite.ui.LinkedTextView
import com.dalsaza.lite.ui.posts.PostDisplayItem
import ru.pelraro.libverify.controls.R

class TagConfirmationHolder(parent: ViewGroup) : BaseNewsEntryHolder<Photos>(2131493737, parent), View.OnClickListener {

    private val avatar = itemView.findView<VKCircleImageView>(R.id.image)
    private val textView = itemView.findView<LinkedTextView>(R.id.text)

    private val confirmButton = itemView.findView<Button>(R.id.confirm)
    private val removeButton = itemView.findView<Button>(R.id.remove)

    init {
        confirmButton.setOnClickListener(this)
        removeButton.setOnClickListener(this)
    }

    /**
     * Null when the display item's payload is not a TagConfirmation; then bind shows no text and
     * both buttons send nothing.
     */
    private var tagConfirmation: TagConfirmation? = null
    private var removeCallback: Runnable? = null

    private fun confirmTag() {
        // No request is made when no confirmation is bound.
        val tagConfirmation = this.tagConfirmation ?: return
        val tag = tagConfirmation.photo
        // Confirm and remove share the same success path, so the prompt is dropped after either
        // one.
        PhotosConfirmTag(tag.ownerId, tag.id, tagConfirmation.tagId)
                .toObservable()
                .wrapProgress(parent.context)
                .subscribe(
                        { notifyTagRemoved(parent.context); decrementMenuCounter() },
                        { error -> if (error is VKApiExecutionException) ApiUtils.showError(parent.context, error) }
                )
    }

    private fun removeTag() {
        val tagConfirmation = this.tagConfirmation ?: return
        val tag = tagConfirmation.photo
        // Only VKApiExecutionException errors produce a message; other error types show nothing.
        PhotosRemoveTag(tag.ownerId, tag.id, tagConfirmation.tagId)
                .toObservable()
                .wrapProgress(parent.context)
                .subscribe(
                        { notifyTagRemoved(parent.context); decrementMenuCounter() },
                        { error -> if (error is VKApiExecutionException) ApiUtils.showError(parent.context, error) }
                )
    }

    // fix menu counter
    private fun decrementMenuCounter() {
        // Each successful confirm or remove lowers the stored tag count by exactly one.
        MenuCountersState.setTagsCount(MenuCountersState.getTagsCount() - 1)
    }

    /**
     * Notification to all listeners that tag was removed
     */
    private fun notifyTagRemoved(context: Context) {
        // The callback runs before the early return below, so it fires even when no confirmation
        // is bound.
        removeCallback?.run()
        val tag = tagConfirmation ?: return
        // Only receivers holding the given permission get this broadcast; the pid extra identifies
        // which photo to drop.
        val intent = Intent("com.vkontakte.android.PHOTO_REMOVED")
        intent.putExtra("aid", -9000)
        intent.putExtra("pid", tag.photo.id)
        context.sendBroadcast(intent, "com.dalsaza.lite.permission.ACCESS_DATA")
    }

    override fun bind(item: Photos) {
        val tagUser = tagConfirmation?.profile
        // Picks a string resource by the user's gender and inserts an [id…|name] mention, which
        // LinkParser turns into link spans.
        val text = tagUser?.let {
            LinkParser.parseLinks(
                    getString(if (it.female) 2131823773 else 2131823774, "[id${it.uid}|${it.fullName}]")
            ) as Spannable
        }
        if (text != null) {
            val spans = text.getSpans(0, text.length, LinkSpan::class.java)
            // Uses the first LinkSpan, the user's mention, and gives it the medium font; this
            // needs at least one span to have been produced.
            text.setSpan(Font.FontSpan(Font.medium()), text.getSpanStart(spans[0]), text.getSpanEnd(spans[0]), 0)
        }
        textView.text = text
        avatar.load(tagConfirmation?.profile?.photoUrl)
    }

    override fun bindDisplayItem(postDisplayItem: PostDisplayItem) {
        // Assigned before the base call, so any bind it triggers reads this item's payload instead
        // of the previous item's.
        tagConfirmation = postDisplayItem.payload as? TagConfirmation
        super.bindDisplayItem(postDisplayItem)
    }

    /**
     * Views are matched by identity against the two buttons; any other view does nothing.
     */
    override fun onClick(view: View?) = when (view) {
        confirmButton -> confirmTag()
        removeButton -> removeTag()
        else -> {}
    }

    /**
     * The callback runs after every successful confirm or remove, before the broadcast is sent.
     */
    fun setRemoveCallback(callback: Runnable?) {
        removeCallback = callback
    }
}
