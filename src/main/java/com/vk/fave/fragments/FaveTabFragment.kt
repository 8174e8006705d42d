package com.vk.fave.fragments

import android.app.AlertDialog
import android.support.design.widget.BottomSheetDialog
import android.widget.Button
import android.widget.LinearLayout
import com.vk.fave.views.FaveFilterByTagView
import android.os.Bundle
import android.support.design.widget.TabLayout
import android.support.v4.view.ViewPager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import com.dalsaza.lite.R
import com.vk.api.fave.FaveAddTag
import com.vk.api.fave.FaveEditTag
import com.vk.api.fave.FaveGetTags
import com.vk.api.fave.FaveRemoveTag
import com.vk.attachpicker.events.NotificationCenter
import com.vk.attachpicker.events.NotificationListener
import com.vk.core.fragments.BaseFragment
import com.vk.core.util.Screen
import com.vk.core.util.ToastUtils
import com.vk.extensions.bindToFragment
import com.vk.fave.FaveDisplayItemsBuilder
import com.vk.fave.RenameTagAction
import com.vk.fave.entities.FaveTag
import com.vk.fave.fragments.adapters.TagsEditorAdapter

/**
 * The bookmarks screen: a tab for all bookmarks and one a type, each a list of bookmarks with
 * their tags. The toolbar's tag filter picks the tag every tab shows (event 1201, as does an
 * empty list's "show all"); its tags editor renames, deletes and makes tags. Tapping the current
 * tab again scrolls it to the top.
 */
class FaveTabFragment : BaseFragment() {

    var faveTag: FaveTag? = null
        private set

    private var adapter: FaveCategoriesAdapter? = null
    private var pager: ViewPager? = null

    private val tagListener = NotificationListener<Any> { _, _, o -> if (o == null || o is FaveTag) onTagChosen(o as FaveTag?) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        NotificationCenter.getInstance().addListener(1201, tagListener)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fave_tab_fragment, container, false)
        val toolbar = view.findViewById<Toolbar>(R.id.fave_toolbar)
        toolbar.setTitle(R.string.fave_title)
        toolbar.menu.add(0, MENU_TAGS, 0, R.string.fave_filter_tags).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
        toolbar.menu.add(0, MENU_SEARCH, 0, R.string.fave_search).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
        toolbar.setOnMenuItemClickListener { if (it.itemId == MENU_SEARCH) applySearchState(true) else showTagFilter(); true }
        val pager = view.findViewById<ViewPager>(R.id.fave_pager)
        val tabs = view.findViewById<TabLayout>(R.id.fave_tabs)
        val adapter = FaveCategoriesAdapter(this)
        pager.adapter = adapter
        tabs.tabMode = TabLayout.MODE_SCROLLABLE
        for (position in 0 until adapter.count) {
            val type = adapter.typeAt(position)
            tabs.addTab(tabs.newTab().setText(if (type == null) R.string.fave_tab_all else FaveDisplayItemsBuilder.typeName(type)))
        }
        pager.addOnPageChangeListener(TabLayout.TabLayoutOnPageChangeListener(tabs))
        tabs.addOnTabSelectedListener(ViewPagerTabListener(this, pager))
        this.adapter = adapter
        this.pager = pager
        return view
    }

    override fun onDestroyView() {
        adapter?.pages?.values?.forEach { it.presenter.onDestroy() }
        adapter = null
        pager = null
        super.onDestroyView()
    }

    override fun onDestroy() {
        NotificationCenter.getInstance().removeListener(tagListener)
        super.onDestroy()
    }

    /** The current tab was tapped again. */
    fun onTabEvent() {
        val pager = pager ?: return
        adapter?.pages?.get(pager.currentItem)?.scrollToTop()
    }

    /** The tag filter, a bottom sheet: all bookmarks, or the bookmarks of one of the user's tags; or the tags editor. */
    private fun showTagFilter() {
        val context = activity ?: return
        FaveGetTags().toUiObservable().subscribe({ tags ->
            val sheet = BottomSheetDialog(context)
            val content = FaveFilterByTagView(context, tags, faveTag) { tag ->
                sheet.dismiss()
                NotificationCenter.getInstance().post(1201, tag)
            }
            val apply = Button(context)
            apply.id = R.id.fave_filter_apply
            apply.setText(R.string.fave_filter_tags)
            apply.setOnClickListener(BottomSheetContentClickListener(content))
            val edit = Button(context)
            edit.setText(R.string.fave_edit_tags)
            edit.setOnClickListener { sheet.dismiss(); showTagsEditor(tags) }
            val layout = LinearLayout(context)
            layout.orientation = LinearLayout.VERTICAL
            layout.addView(content)
            layout.addView(apply)
            layout.addView(edit)
            sheet.setContentView(layout)
            sheet.show()
        }, { fail() }).bindToFragment(this)
    }

    /**
     * The tags editor: a tap renames a tag (event 1205 renames it on the bookmarks shown), "Delete"
     * deletes it (event 1204 takes it off them), the first row makes a new one.
     */
    private fun showTagsEditor(tags: List<FaveTag>) {
        val context = activity ?: return
        val list = RecyclerView(context)
        list.id = R.id.fave_tags_list
        list.layoutManager = LinearLayoutManager(context)
        val adapter = TagsEditorAdapter({ tag -> removeTag(list, tag) }, { createTag(list) }, { tag -> renameTag(list, tag) })
        adapter.setAllItems(tags)
        list.adapter = adapter
        AlertDialog.Builder(context)
                .setTitle(R.string.fave_edit_tags)
                .setView(list)
                .setPositiveButton(android.R.string.ok, null)
                .show()
    }

    private fun renameTag(list: RecyclerView, tag: FaveTag) {
        askName(list, tag.name) { name ->
            FaveEditTag(tag.tagId, name).toUiObservable().subscribe({ done ->
                if (done) {
                    (list.adapter as TagsEditorAdapter).replace(tag, FaveTag(tag.tagId, name))
                    list.adapter?.notifyDataSetChanged()
                    if (faveTag == tag) faveTag = FaveTag(tag.tagId, name)
                    RenameTagAction(tag, name).rename()
                }
            }, { fail() }).bindToFragment(this)
        }
    }

    private fun removeTag(list: RecyclerView, tag: FaveTag) {
        FaveRemoveTag(tag.tagId).toUiObservable().subscribe({ done ->
            if (done) {
                (list.adapter as TagsEditorAdapter).removeItem(tag)
                list.adapter?.notifyDataSetChanged()
                NotificationCenter.getInstance().post(1204, tag)
            }
        }, { fail() }).bindToFragment(this)
    }

    private fun createTag(list: RecyclerView) {
        askName(list, "") { name ->
            FaveAddTag(name).toUiObservable().subscribe({ tag ->
                (list.adapter as TagsEditorAdapter).add(tag)
                list.adapter?.notifyDataSetChanged()
            }, { fail() }).bindToFragment(this)
        }
    }

    /** Asks for a tag's name; a blank one is dropped. */
    private fun askName(list: RecyclerView, name: String, done: (String) -> Unit) {
        val nameView = EditText(list.context)
        nameView.setText(name)
        AlertDialog.Builder(list.context)
                .setTitle(R.string.fave_tag_name)
                .setView(nameView)
                .setPositiveButton(android.R.string.ok) { _, _ ->
                    val text = nameView.text.toString().trim()
                    if (text.isNotEmpty()) done(text)
                }
                .setNegativeButton(android.R.string.cancel, null)
                .show()
    }

    private fun fail() = ToastUtils.showToast(getString(R.string.error_something_wrong))

    /**
     * Every tab shows the tag's bookmarks from the start: each presenter keeps the tag (and reloads
     * a tab still loading); once they have, the screen reloads the other tabs.
     */
    private fun onTagChosen(tag: FaveTag?) {
        faveTag = tag
        pager?.post {
            adapter?.pages?.values?.forEach { page -> if (!page.isLoading) page.presenter.paginationHelper?.reload() }
        }
    }

    /** Shows the search over the faved pages in place of the tabs, or the tabs again. */
    fun applySearchState(enabled: Boolean) {
        val view = view ?: return
        view.findViewById<View>(R.id.fave_tabs).visibility = if (enabled) View.GONE else View.VISIBLE
        pager?.visibility = if (enabled) View.GONE else View.VISIBLE
        view.findViewById<View>(R.id.fave_search_container).visibility = if (enabled) View.VISIBLE else View.GONE
        val shown = childFragmentManager.findFragmentById(R.id.fave_search_container)
        if (enabled && shown == null) {
            val search = FaveSearchFragment()
            search.onSearchState = SearchStateReference(this)
            childFragmentManager.beginTransaction().add(R.id.fave_search_container, search).commitNow()
        } else if (!enabled && shown != null) {
            childFragmentManager.beginTransaction().remove(shown).commitNow()
        }
    }

    companion object {
        private const val MENU_TAGS = 1
        private const val MENU_SEARCH = 2

        /** The height of the categories' tab row. */
        val TOTAL_CATEGORIES_HEIGHT: Int
            get() = Screen.dp(48)
    }
}
