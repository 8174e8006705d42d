package com.vk.fave.views

import android.content.Context
import com.vk.lists.DefaultListEmptyView

/** The empty view of a bookmarks list; its title may link to the hint on adding bookmarks. */
class FaveEmptyListView(context: Context) : DefaultListEmptyView(context)
