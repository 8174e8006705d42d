/*
 * Builds the subtitle text for a story and decides what the current user may do with a story
 * owner. describeStory picks a string by the entry's state and, for a reply, by the parent story's
 * owner type and the author's isFemale flag, taking the dative name from resolveOwnerName.
 * canReplyTo first runs isOwnerRestricted and only then checks the messaging conditions for each
 * owner type. Both read owner.user or owner.group depending on ownerType.
 */
package com.vk.stories

import android.text.TextUtils
import com.vk.bridges.AuthBridge3
import com.vk.core.util.AppContextHolder
import com.vk.core.util.TimeUtils
import com.vk.dto.stories.model.StoriesContainer
import com.vk.dto.stories.model.StoryEntry
import com.vk.dto.stories.model.StoryOwner
import com.vk.media.camera.CameraRender
import com.dalsaza.lite.R
import com.dalsaza.lite.data.Friends

object StoriesHelper {

    /**
     * The checks run in order: deleted, then upload failure, then normal, so a deleted entry whose
     * upload also failed shows the deleted text. Example: for a reply to a User's story whose
     * author has isFemale true, the result is the time, a space, then story_replied_to_user_f
     * filled with the owner's dative name.
     */
    fun describeStory(entry: StoryEntry, container: StoriesContainer): String {
        val resources = AppContextHolder.context.resources
        val time = TimeUtils.formatRelativeTimeDetailed(entry.timestamp.toInt(), resources)
        return when {
            entry.isDeleted -> {
                val text = entry.deletedText
                // Falls back to the story_deleted string when deletedText is null or empty.
                if (text.isNullOrEmpty()) resources.getString(R.string.story_deleted) else entry.deletedText
            }
            entry.isUploadFailed -> resources.getString(R.string.story_err_not_uploaded, time)
            else -> {
                // With no parent story, or with replies disabled, only the relative time is
                // returned.
                entry.getParentStory()?.let { storyRef ->
                    if (StoriesController.isRepliesEnabled()) {
                        val refPostfix = run {
                            val author = container.storyOwner
                            val isAuthorOwner = author.isFemale
                            val owner = storyRef.storyOwner
                            val ownerName = getOwnerDativeName(owner)
                            val ownerType = owner.ownerType
                            // The Community strings take no name argument. Any other owner type
                            // gives an empty postfix, which leaves the time followed by a space.
                            when (ownerType) {
                                StoryOwner.OwnerType.User -> {
                                    if (isAuthorOwner)
                                        resources.getString(R.string.story_replied_to_user_f, ownerName)
                                    else
                                        resources.getString(R.string.story_replied_to_user_m, ownerName)
                                }
                                StoryOwner.OwnerType.Community -> {
                                    if (isAuthorOwner)
                                        resources.getString(R.string.story_replied_to_community_f)
                                    else
                                        resources.getString(R.string.story_replied_to_community_m)
                                }
                                StoryOwner.OwnerType.Promo -> {
                                    if (isAuthorOwner)
                                        resources.getString(R.string.story_replied_to_promo_f, ownerName)
                                    else
                                        resources.getString(R.string.story_replied_to_promo_m, ownerName)
                                }
                                else -> ""
                            }
                        }
                        "$time $refPostfix"
                    } else {
                        time
                    }
                } ?: time
            }
        }
    }

    /**
     * Name-case codes passed to Friends.getName; they only affect user owners, because promo and
     * group names ignore them.
     */
    private const val SHORT_NAME_CASE = 2
    private const val DATIVE_NAME_CASE = 12
    private const val NORMAL_NAME_CASE = 11

    fun getOwnerName(owner: StoryOwner) = resolveOwnerName(owner, NORMAL_NAME_CASE)
    fun getOwnerShortName(owner: StoryOwner) = resolveOwnerName(owner, SHORT_NAME_CASE)
    fun getOwnerDativeName(owner: StoryOwner) = resolveOwnerName(owner, DATIVE_NAME_CASE)

    /**
     * Both renderer support and the account's stories setting must hold.
     */
    fun canUseStoriesCamera(): Boolean {
        val cameraAvailable = CameraRender.isSupported()
        return cameraAvailable && AuthBridge3.getInstance().settings.isStoriesEnabled
    }

    /**
     * Requires owner.user to be non-null for User owners and owner.group to be non-null for
     * Community owners, or the !! throws. A single true condition makes the owner restricted. The
     * first condition never applies to the current user's own profile.
     */
    fun isOwnerRestricted(owner: StoryOwner): Boolean {
        val isProfileClosed =
            owner.ownerType == StoryOwner.OwnerType.User && !AuthBridge3.getInstance().isCurrentUser(owner.user!!.id)
                    && (owner.user!!.privacy == 0 || owner.user!!.privacy == 2)

        val isProfileCloseAllowPageViewers =
            owner.ownerType == StoryOwner.OwnerType.Community
                    && owner.group!!.type == 0 && !owner.group!!.isMember

        val isGroupClosedListMembersHidden =
            owner.ownerType == StoryOwner.OwnerType.Community
                    && owner.group!!.type == 1 && (owner.group!!.memberStatus == 0 || owner.group!!.memberStatus == 5)

        val isEventWallClosedListMembersHidden =
            owner.ownerType == StoryOwner.OwnerType.Community
                    && owner.group!!.type == 2 && owner.group!!.memberStatus == 5

        return isProfileClosed
                || isProfileCloseAllowPageViewers
                || isGroupClosedListMembersHidden
                || isEventWallClosedListMembersHidden
    }

    /**
     * A restricted owner returns false before anything else. Promo and other owner types can never
     * pass, since each of the three conditions needs User or Community. Example: a Community with
     * group type 1, memberStatus 4 and canReply true is not restricted, because its status is
     * neither 0 nor 5, so the method returns true.
     */
    fun canReplyTo(owner: StoryOwner): Boolean {
        val isOwnerRestricted = isOwnerRestricted(owner)
        if (isOwnerRestricted) return false

        val isProfileOpenAllowToSendMessage =
            owner.ownerType == StoryOwner.OwnerType.User
                    && !AuthBridge3.getInstance().isCurrentUser(owner.user!!.id)
                    && owner.user!!.privacy != 3

        val isProfileCloseAllowPageMessage =
            owner.ownerType == StoryOwner.OwnerType.Community
                    && owner.group!!.type == 0 && owner.group!!.isMember

        val isGroupClosedAllowListMembersMessages =
            owner.ownerType == StoryOwner.OwnerType.Community
                    && owner.group!!.type == 1 && owner.group!!.memberStatus == 4

        val isEventOpenedAllowMessages = owner.canReply

        // The owner's own flag gates all of the other conditions
        return isEventOpenedAllowMessages
                && (isProfileOpenAllowToSendMessage
                || isProfileCloseAllowPageMessage
                || isGroupClosedAllowListMembersMessages)
    }

    /**
     * A promo with a non-empty name wins over user and group, and an empty promo name falls
     * through to them. nameCase only reaches Friends.getName for user owners. Returns null when
     * none of the three is set.
     */
    private fun resolveOwnerName(owner: StoryOwner, nameCase: Int): String? =
        when {
            owner.promo != null && !TextUtils.isEmpty(owner.promo!!.name) -> owner.promo!!.name
            owner.user != null -> Friends.getName(owner.user, nameCase)
            owner.group != null -> owner.group!!.name
            else -> null
        }
}
