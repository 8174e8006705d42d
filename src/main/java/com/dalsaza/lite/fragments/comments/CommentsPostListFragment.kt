package com.dalsaza.lite.fragments.comments

import com.vk.core.fragments.BaseFragment

/**
 * The screen of comments under posts that NotificationsContainerFragment can show in place of the
 * feed. Its list is not part of this build: the screen is created and shown, empty.
 */
class CommentsPostListFragment : BaseFragment()
