/*
 * Implements the sharing bridge by checking the attachment's runtime type and opening a Sharing
 * dialog filled with the matching attachment preview and actions. Each branch builds a new Sharing
 * from the context, sets attachments, then actions, then shows it. The two text helpers skip the
 * type check and build the dialog from plain text. Input that is not an Attachment is reported
 * instead of thrown, but an Attachment subtype with no branch here throws.
 */
package com.dalsaza.lite.a

import android.content.Context

import com.vk.analytics.eventtracking.VkTracker
import com.vk.bridges.SharingBridge
import com.vk.core.util.ContextExt
import com.vk.dto.common.Attachment
import com.vk.sharing.Sharing
import com.vk.sharing.action.Actions
import com.vk.sharing.action.ActionsInfo
import com.vk.sharing.attachment.Attachments
import com.dalsaza.lite.attachments.ArticleAttachment
import com.dalsaza.lite.attachments.AudioAttachment
import com.dalsaza.lite.attachments.NarrativeAttachment
import com.dalsaza.lite.attachments.PendingDocumentAttachment
import com.dalsaza.lite.attachments.PhotoAttachment
import com.dalsaza.lite.attachments.PollAttachment
import com.dalsaza.lite.attachments.StoryAttachment
import com.dalsaza.lite.attachments.VideoAttachment

object VkSharingBridge : SharingBridge {
  override fun share(context: Context, attach: Any?) {
    // This check also catches null, because null is not an Attachment: the user sees a toast and
    // the value is logged as an exception instead of crashing.
    if (attach !is Attachment) {
      ContextExt.showToast(context, 2131823322)
      VkTracker.logException(IllegalArgumentException("Unknown attach $attach"))
    } else if (attach is ArticleAttachment) {
      val sharing = Sharing.from(context)
      sharing.setAttachments(Attachments.fromArticle(attach.getArticle())).setActions(Actions.forArticle(attach.getArticle())).show()
    } else if (attach is VideoAttachment) {
      val sharing2 = Sharing.from(context)
      sharing2.setAttachments(Attachments.fromVideo(attach.getVideo())).setActions(Actions.forVideo(attach.getVideo())).setVideoMode(true).show()
    } else if (attach is PollAttachment) {
      val sharing3 = Sharing.from(context)
      sharing3.setAttachments(Attachments.fromPoll(attach.getPoll())).setActions(Actions.forPoll(attach.getPoll())).show()
    } else if (attach is PendingDocumentAttachment) {
      val sharing4 = Sharing.from(context)
      sharing4.setAttachments(Attachments.fromDocument(attach.getDocument(), true)).setActions(Actions.forDocument(attach.getDocument())).show()
    } else if (attach is StoryAttachment) {
      val sharing5 = Sharing.from(context)
      sharing5.setAttachments(Attachments.fromStory("", "", attach.getStory())).setActions(Actions.forStory(attach.getStory())).show()
    } else if (attach is NarrativeAttachment) {
      val sharing6 = Sharing.from(context)
      sharing6.setAttachments(Attachments.fromNarrative(attach.getNarrative())).setActions(Actions.forNarrative(attach.getNarrative())).show()
    } else if (attach is AudioAttachment) {
      val sharing7 = Sharing.from(context)
      sharing7.setAttachments(Attachments.fromMusicTrack(attach.musicTrack)).setActions(Actions.forMusicTrack(attach.musicTrack)).show()
    } else if (attach is PhotoAttachment) {
      val sharing8 = Sharing.from(context)
      sharing8.setAttachments(Attachments.fromPhoto(attach.photo)).setActions(Actions.forPhoto(attach.photo)).show()
    } else {
      throw NotImplementedError()
    }
  }

  fun shareText(context: Context, text: String) {
    // Builds the actions from the text alone, with internal sharing turned off and no attachment
    // preview set.
    Sharing.from(context).setActions(ActionsInfo.Builder().setText(text).setInternalEnabled(false).build()).show()
  }

  fun shareTextDirect(context: Context, text: String, isLink: Boolean) {
    // Passes the text and the isLink flag straight to showText and does not build an ActionsInfo.
    Sharing.from(context).showText(text, isLink)
  }
}
