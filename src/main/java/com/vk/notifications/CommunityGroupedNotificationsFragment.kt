/*
 * Shows grouped notifications for one community, whose id comes from the arguments or from saved
 * state. A bus subscription reacts to GroupEvents for that id: it reloads at once while the
 * fragment is resumed, or otherwise lowers a flag that onResume acts on by clearing the adapter
 * and reloading. The toolbar menu is rebuilt to hold at most a search action.
 */
package com.vk.notifications

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import com.vk.core.extensions.subscribeAction
import com.vk.extensions.bindTo
import com.vk.extensions.isNotNullOrEmpty
import com.vk.navigation.NavigatorKeys
import com.vk.bus.RxBus
import com.dalsaza.lite.R

class CommunityGroupedNotificationsFragment : GroupedNotificationsFragment() {
    private var groupId: Int = 0
    /**
     * False means a reload is waiting for the next onResume; true means nothing is waiting.
     */
    private var needsReload = true

    // Reloads right away while resumed, otherwise leaves the reload to onResume
    private fun refreshOrDefer() = when {
        !isResumed -> {
            needsReload = false
        }
        else -> {
            paginationHelper?.reload()
        }
    }

    override fun onResume() {
        super.onResume()

        when {
            !needsReload -> {
                // Empties the adapter before the waiting reload, then raises the flag again so
                // later resumes skip this step.
                adapter?.clear()

                paginationHelper?.reload()

                needsReload = true
            }
            else -> {
                Unit
            }
        }
    }

    /**
     * For request code 2 with RESULT_OK the group id is reset to 0 and the fragment finishes;
     * every other result goes to the superclass.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) = when {
        requestCode == 2 -> {
            when {
                resultCode == Activity.RESULT_OK -> when {
                    else -> {
                        groupId = 0

                        finish()
                    }
                }
                else -> {
                    super.onActivityResult(requestCode, resultCode, data)
                }
            }
        }
        else -> {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun addGroupMenuItem(menu: Menu?, menuInflater: MenuInflater) = when {
        menu != null -> {
            // Drops any existing items, so after this method the menu holds at most the search
            // action added below.
            menu.clear()
        }
        else -> {
            Unit
        }
    }.also {
        val title = arguments?.getString(NavigatorKeys.TITLE)

        when {
            // Search is offered only for a positive groupId with a title.
            groupId > 0 && title.isNotNullOrEmpty() && menu != null -> {
                menu
                        .add(R.string.search)
                        ?.setIcon(R.drawable.ic_search_outline_28)
                        ?.setOnMenuItemClickListener(SearchMenuClickListener(title))
                        ?.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
            }
            else -> {
                Unit
            }
        }
    }

    override fun onCreate(savedState: Bundle?) {
        super.onCreate(savedState)

        // The argument value is replaced by the saved one when restoring, so a restored fragment
        // keeps the id written in onSaveInstanceState.
        groupId = arguments?.getInt(NavigatorKeys.GROUP_ID) ?: 0

        when (savedState) {
            null -> {
            }
            else -> {
                groupId = savedState.getInt(NavigatorKeys.GROUP_ID)
            }
        }.also {
            RxBus
                    .instance
                    .events
                    .filter {
                        // groupId is read for each event, so once onActivityResult sets it to 0,
                        // only events with gid 0 match.
                        it is GroupEvent && it.gid == groupId
                    }
                    .subscribeAction {
                        refreshOrDefer()
                    }
                    .also {
                        it.bindTo(this)
                    }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        outState.putInt(NavigatorKeys.GROUP_ID, groupId)
    }

    companion object
}
