/*
 * Turns one news-feed entry into an ordered list of PostDisplayItem rows, each tagged with a
 * numeric view type, for a list to render. buildItems takes the entry through a fixed series of
 * sections: header, latest-news block, post or media body, widget, attachment block, buttons,
 * carousel, then the like row with its activity or inline comments, and a compact footer when
 * needContent is false. The order of the adds is the display order. Once the list is built, it
 * marks the first and last rows with position values, turns off clicks for some types, attaches
 * promo statistics to the first row, and gives every row one shared PostInteract and a fallback
 * ref.
 */
package com.vk.newsfeed

import com.vk.common.view.WidgetViewFactory
import com.vk.dto.common.Attachment
import com.vk.dto.discover.carousel.Carousel
import com.vk.dto.newsfeed.entries.LatestNews
import com.vk.dto.newsfeed.entries.NewsEntry
import com.vk.dto.newsfeed.entries.PhotoTags
import com.vk.dto.newsfeed.entries.Photos
import com.vk.dto.newsfeed.entries.Post
import com.vk.dto.newsfeed.entries.PromoPost
import com.vk.dto.newsfeed.entries.ShitAttachment
import com.vk.dto.newsfeed.entries.Videos
import com.vk.dto.newsfeed.entries.widget.Widget
import com.vk.newsfeed.items.AttachmentPostDisplayItem
import com.vk.newsfeed.holders.inline.InlineCommentHolder
import com.dalsaza.lite.auth.VKAccountManager
import com.dalsaza.lite.data.Analytics
import com.dalsaza.lite.data.Groups
import com.dalsaza.lite.data.PostInteract
import com.dalsaza.lite.ui.posts.PostDisplayItem

object PostDisplayItemsBuilder {

    /**
     * When needContent is false, the helpers get that flag, the content block is skipped, every
     * row loses clicks, and a footer row 73 (or, in some cases, an admin row 10) is added.
     */
    fun buildItems(entry: NewsEntry, referer: String, trackCode: String?, needContent: Boolean = true): ArrayList<PostDisplayItem> {
        // One PostInteract per call; the helpers and postAttachment prepare use it, and every
        // returned row gets it at the end.
        val interact = PostInteract.create(entry, trackCode)

        val items = ArrayList<PostDisplayItem>()
        val type = entry.type

        // Types 13, 20, 11, 19, 21 and 23 start without a header row; every other type gets one.
        val needHeader = type != 13 &&
                type != 20 &&
                type != 11 &&
                type != 19 &&
                type != 21 &&
                type != 23

        if (needHeader) {
            // A PromoPost is unwrapped to its inner post. The header variant is 20 when that post
            // has a caption; otherwise, including for non-post entries where post1 is null, it is
            // 0.
            val post1 = (entry as? Post) ?: (entry as? PromoPost)?.post()
            items.add(PostDisplayItem(entry, if (post1?.getCaption() != null) 20 else 0))
        }

        if (entry is LatestNews) {
            val latestNewsItems = (entry as? LatestNews)?.newsItems()

            // Added only when there are news items: a row 31, one row 30 per item holding both the
            // item and the entry, then a non-clickable row 17. Three news items give five rows.
            if (!latestNewsItems.isNullOrEmpty()) {
                items.add(PostDisplayItem(entry, 31))

                for (latestNewsItem in latestNewsItems) {
                    items.add(PostDisplayItem(latestNewsItem, entry, 30))
                }

                val postDisplayItem = PostDisplayItem(entry, 17)
                postDisplayItem.clickable = false
                items.add(postDisplayItem)
            }
        }

        // Types 0 and 12 are expanded through addPostItems from the (unwrapped) post. Any other
        // type adds media rows only if the entry is Photos, PhotoTags or Videos.
        if (type != 0 && type != 12) {
            if (entry is Photos) {
                val photos = entry.photos()
                items.addAll(PostDisplayItemsHelper.createItems(photos, entry, referer, needContent, interact))
            } else if (entry is PhotoTags) {
                val photos = entry.photos()
                items.addAll(PostDisplayItemsHelper.createItems(photos, entry, referer, needContent, interact))
            } else if (entry is Videos) {
                val videos = entry.attachments
                items.addAll(PostDisplayItemsHelper.createItems(videos, entry, referer, needContent, interact))
            }
        } else {
            val post12 = (entry as? Post) ?: (entry as? PromoPost)?.post()
            if (post12 != null) {
                PostDisplayItemsHelper.addPostItems(items, post12, entry, needContent, referer, interact)
            }
        }

        if (type == 13)
            items.add(PostDisplayItem(entry, 13))

        if (entry is Widget)
            items.add(PostDisplayItem(entry, WidgetViewFactory.viewType(entry)).apply { clickable = false })

        if (entry is ShitAttachment) {
            val surl = (entry as? ShitAttachment)?.link
            // With a non-empty link there are just rows 12 and 15. Otherwise row 12 comes first,
            // then at most one attachment row (50 for attachment(), or else 58 for
            // postAttachment()), then row 14.
            if (!surl.isNullOrEmpty()) {
                items.add(PostDisplayItem(entry, 12))
                items.add(PostDisplayItem(entry, 15))
            } else {
                items.add(PostDisplayItem(entry, 12))

                if (entry.attachment() != null) {
                    items.add(AttachmentPostDisplayItem(entry, entry, 50, entry.attachment() as Attachment))
                } else if (entry.postAttachment() != null) {
                    // The attachment is prepared with referer and interact before it is wrapped in
                    // its row.
                    entry.postAttachment()?.prepare(referer, interact)
                    items.add(AttachmentPostDisplayItem(entry, entry, 58, entry.postAttachment() as Attachment))
                }

                items.add(PostDisplayItem(entry, 14))
            }
        }

        if (entry is Post) {
            if (entry.hasButton()) {
                items.add(PostDisplayItem(entry, 21))
            }
        } else if (entry is PromoPost) {
            if (entry.buttonText().isNotEmpty()) {
                items.add(PostDisplayItem(entry, 21))
            }
        }

        if (type == 21)
            items.add(PostDisplayItem(entry, 32).apply {
                ref = referer
            })

        if (entry is Post) {
            if (entry.socialButton() != null) {
                items.add(PostDisplayItem(entry, 8))
            }
        } else if (entry is PromoPost) {
            val promoPost = entry.post()
            if (promoPost.socialButton() != null) {
                items.add(PostDisplayItem(promoPost, entry, 8))
            }
        }

        // True only for a Videos entry with exactly one attachment; it lets type 2 show the like
        // row below.
        val isSingleVideo = (entry is Videos) && (entry as? Videos)?.attachments?.size == 1
        if (entry is Carousel) {
            if ((entry as? Carousel)?.items?.isNotEmpty()!!)
                items.add(PostDisplayItem(entry, 383))
        }

        if (needContent && type != 13 && type != 20) {

            val post2 = (entry as? Post) ?: (entry as? PromoPost)?.post()
            // Flags are read from the unwrapped post. For a non-post entry post2 is null, so
            // isStory, isPromoted and hasPoll are all false.
            val isStory = post2?.flags()?.has(4096) ?: false
            val isPromoted = post2?.flags()?.has(2048) ?: false
            val hasPoll = post2?.hasPoll() ?: false

            val isTopic = "topic" == post2?.postType()
            val singlePhoto = if (type == 1 && entry is Photos) (entry as? Photos)?.photos() else null
            val hasSinglePhoto = if (type == 1 && singlePhoto != null) singlePhoto.size == 1 else false

            // Example: type 1 Photos with two photos gives hasSinglePhoto false, so noShowLike is
            // true. No row 1 is added, and the else branch adds row 17 instead.
            val noShowLike = (type == 2 && !isSingleVideo) ||
                    type == 7 ||
                    type == 9 ||
                    (type == 1 && !hasSinglePhoto) ||
                    type == 19 ||
                    type == 21 ||
                    type == 11 ||
                    type == 23 ||
                    isTopic || isStory || isPromoted

            if (!noShowLike) {
                items.add(PostDisplayItem(entry, 1))

                // After the like row, at most one branch follows: status 1 adds 56; statuses 3 to
                // 7 add 57; otherwise activity type 0 adds 18, type 1 adds 19 with ref trackCode,
                // and type 2 with inline comments enabled adds comment rows.
                val type2 = post2?.easyPromote()?.getStatus()
                if (type2 == 1) {
                    items.add(PostDisplayItem(entry, 56))
                } else if (type2 == 4 || type2 == 5 || type2 == 6 || type2 == 7 || type2 == 3) {
                    items.add(PostDisplayItem(entry, 57))
                } else if (post2?.activity()?.type() == 0) {
                    items.add(PostDisplayItem(entry, 18))
                } else if (post2?.activity()?.type() == 1) {
                    items.add(PostDisplayItem(entry, 19)
                            .apply { ref = trackCode })
                } else {
                    if (post2?.activity()?.type() == 2 && VKAccountManager.getCurrent().inlineCommentsEnabled()) {

                        // Only the last three comments are shown inline
                        val size = post2!!.activity()?.comments()?.size ?: 0
                        // With five comments, start is 2 and rows are made for indices 2, 3 and 4.
                        // commentIndex keeps each row's index in the full list, not in the
                        // sublist.
                        val start = Math.max(0, size - 3)
                        post2.activity()?.comments()?.subList(start, size)?.forEachIndexed { index, comment ->
                            items.add(PostDisplayItem(entry,
                                    InlineCommentHolder.viewType(comment))
                                    .apply {
                                        ref = trackCode
                                        commentIndex = start + index
                                    })
                        }

                        // Row 17 closes the comment block only if at least one comment was shown
                        // or the flag-2 row 65 was added.
                        var hasData = size > 0
                        if (post2.flags().has(2)) {
                            items.add(PostDisplayItem(entry, 65))
                            hasData = true
                        }
                        if (hasData) {
                            items.add(PostDisplayItem(entry, 17))
                        }
                    }
                }
            } else {
                if (needContent && (type == 2 || type == 7 || type == 9 || type == 1 || hasPoll)) {
                    items.add(PostDisplayItem(entry, 17))
                }
            }

            // adminLevel is looked up with the negated ownerId. Row 10 appears only when that
            // level is at least 2.
            if (post2 != null && isStory && Groups.adminLevel(-post2.ownerId) >= 2) {
                items.add(PostDisplayItem(entry, 10))
            }

            if (entry is Post) {
                if (entry.infoBar() != null)
                    items.add(PostDisplayItem(entry, 4))
            } else if (entry is PromoPost) {
                if (entry.post().infoBar() != null)
                    items.add(PostDisplayItem(entry, 4))
            } else if (entry is Photos) {
                if (entry.infoBar() != null)
                    items.add(PostDisplayItem(entry, 4))
            } else if (entry is Videos && entry.infoBar() != null) {
                items.add(PostDisplayItem(entry, 4))
            }
        }

        if (!needContent) {
            val post3 = (entry as? Post) ?: (entry as? PromoPost)?.post()
            val isStory = post3?.flags()?.has(4096) ?: false
            val isPromoted = post3?.flags()?.has(2048) ?: false

            // For story or promoted posts, only the compact admin row can be added here; every
            // other entry gets footer row 73.
            if (isStory || isPromoted) {

                if (post3 != null && isStory && Groups.adminLevel(-post3.ownerId) >= 2) {
                    items.add(PostDisplayItem(entry, 10)
                            .apply { compact = true })
                }
            } else {
                items.add(PostDisplayItem(entry, 73))
            }
        }

        // A single row gets position 6. Otherwise the first row gets 2 and the last gets 4, while
        // middle rows keep their value. An empty list is left as it is.
        if (items.size == 1) {
            items[0].position = 6
        } else if (items.size > 0) {
            items[0].position = 2
            items[items.size - 1].position = 4
        }

        // Clicks are turned off for all rows in compact mode and for types 2, 7, 9 and 13, which
        // overrides any clickable value set above.
        if (!needContent ||
           type == 2 ||
           type == 7 ||
           type == 9 ||
           type == 13
        ) for (item1 in items) {
            item1.clickable = false
        }

        if (entry is PromoPost) {

            // Only the first row carries the promo statistics.
            val item2 = items.firstOrNull()

            if (item2 != null) {
                item2.setStatistics(Analytics.promoStatistics(entry))
            }
        }

        for (postDisplayItem in items) {
            // Rows that set ref earlier keep it: row 32 has referer, while row 19 and the comment
            // rows have trackCode.
            if (postDisplayItem.ref == null)
                postDisplayItem.ref = trackCode

            if (entry is PromoPost) {
                interact.setStatistics(entry.statistics("click_post_link"))
            }

            // Every row holds the same interact object, so changes to it are seen by all rows of
            // this entry.
            postDisplayItem.interact = interact
        }

        return items
    }
}
