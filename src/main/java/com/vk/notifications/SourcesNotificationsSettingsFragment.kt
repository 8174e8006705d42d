/*
 * Base screen listing notification sources with offset paging. Subclasses supply the title and
 * subtitle resources, the page loader, the per-source request and the change notice. The
 * PaginationHelper calls reload or loadNext, then onNewData subscribes and hands the rows to
 * SourcesAdapter, which either replaces or appends them. Row taps go to consumers built on
 * ProfileClickHandler. Its onProfileSelected sends requestSubscribe and, on success, drops the row
 * and calls notifySettingsChanged. The adapter lives as long as the fragment, while the helper is
 * built for each view and released in onDestroyView.
 */
package com.vk.notifications

import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.dalsaza.lite.R
import com.dalsaza.lite.UserProfile
import com.dalsaza.lite.data.VKList
import com.dalsaza.lite.functions.VoidF1
import com.vk.common.recycler.RecyclerItem
import com.vk.core.fragments.BaseFragment
import com.vk.extensions.bindToFragment
import com.vk.extensions.findView
import com.vk.extensions.setNavigationClickListener
import com.vk.lists.PaginationHelper
import com.vk.lists.RecyclerPaginatedView
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * A settings screen of the sources of one kind of notification: the sources, page by page under
 * a line that tells what they are; a source's button turns its notifications off (then the
 * subclass tells the other screens that the settings changed).
 */
abstract class SourcesNotificationsSettingsFragment : BaseFragment(), PaginationHelper.PagedDataProvider<VKList<RecyclerItem>> {

    /**
     * Created with the fragment, not the view, so loaded rows survive a view recreation until a
     * reload replaces them.
     */
    private val adapter = SourcesAdapter()
    private var helper: PaginationHelper? = null

    /**
     * String resource shown as the toolbar title.
     */
    abstract fun getTitleRes(): Int

    /**
     * String resource shown as the text of any non-user row, which is the row at the head of the
     * list.
     */
    abstract fun getSubtitleRes(): Int

    /** A page of sources from the offset. */
    abstract fun loadSources(sourceId: Int, pagination: PaginationHelper): Observable<VKList<UserProfile>>

    /**
     * Any emitted value counts as success. The Boolean itself is never checked.
     */
    abstract fun requestSubscribe(id: Int): Observable<Boolean>

    /**
     * Called on the main thread after a source's row has been removed.
     */
    abstract fun notifySettingsChanged()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.settings_user_list, container, false)
        val toolbar = view.findView<Toolbar>(R.id.toolbar)
        toolbar.setTitle(getTitleRes())
        // The navigation arrow acts like the system back button.
        toolbar.setNavigationClickListener(this) { activity?.onBackPressed() }
        val list = view.findView<RecyclerPaginatedView>(R.id.paginatedView)
        list.setAdapter(adapter)
        // Offset paging: the helper passes item offsets to loadNext and gets the total from
        // onNewData through setTotalCount.
        helper = PaginationHelper.createWithOffset(this).build(list)
        return view
    }

    override fun onDestroyView() {
        helper?.release()
        helper = null
        super.onDestroyView()
    }

    /** The page arrives on the main thread, where the helper shows it once the list holds it. */
    override fun loadNext(offset: Int, helper: PaginationHelper): Observable<VKList<RecyclerItem>> =
            loadSources(offset, helper).map(UserListMapper).observeOn(AndroidSchedulers.mainThread())

    /**
     * A reload, whether by pull-to-refresh or not, is just the page at offset 0.
     */
    override fun reload(helper: PaginationHelper, isPullToRefresh: Boolean) = loadNext(0, helper)

    override fun onNewData(observable: Observable<VKList<RecyclerItem>>, isReload: Boolean, helper: PaginationHelper) {
        // The total comes from the mapped VKList and is set on the helper before the rows are
        // added.
        observable.subscribe({ page ->
            helper.setTotalCount(page.total)
            // Only the first page carries the header row.
            adapter.add(if (isReload) page else page.filter { it is UserItem }, isReload)
        }, ErrorToastConsumer.INSTANCE).bindToFragment(this)
    }

    /** What a source row's user and button do. */
    inner class ProfileClickHandler {
        /**
         * The fragment's context, which is null while the fragment is not attached.
         */
        val context get() = this@SourcesNotificationsSettingsFragment.context

        /** The source's notifications go off; its row leaves the list. */
        fun onProfileSelected(profile: UserProfile) {
            // The source is identified to the request by its uid.
            requestSubscribe(profile.uid)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        // Runs only after the request succeeds. On an error the row stays in the
                        // list.
                        adapter.remove(profile)
                        // Called after the removal, so listeners hear of the change with the list
                        // already updated.
                        notifySettingsChanged()
                    }, ErrorToastConsumer.INSTANCE)
                    .bindToFragment(this@SourcesNotificationsSettingsFragment)
        }
    }

    private inner class SourcesAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        private val items = ArrayList<RecyclerItem>()
        /**
         * Each consumer gets its own ProfileClickHandler, and both reach the same fragment through
         * it.
         */
        private val select: VoidF1<UserProfile> = ProfileSelectConsumer(ProfileClickHandler())
        private val open: VoidF1<UserProfile> = ProfileOpenConsumer(ProfileClickHandler())

        /**
         * With replace set, the list is cleared first, so a reload's page, which keeps its header
         * row, starts the list over.
         */
        fun add(page: List<RecyclerItem>, replace: Boolean) {
            if (replace) items.clear()
            items.addAll(page)
            notifyDataSetChanged()
        }

        fun remove(profile: UserProfile) {
            // Matches by uid and removes every matching user row. Header rows are not UserItem and
            // never match.
            items.removeAll { it is UserItem && it.user.uid == profile.uid }
            notifyDataSetChanged()
        }

        override fun getItemCount() = items.size

        /**
         * Each row gives its own view type. onCreateViewHolder treats 1 as the header layout and
         * any other value as a source row.
         */
        override fun getItemViewType(position: Int) = items[position].viewType

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val layout = if (viewType == 1) android.R.layout.simple_list_item_1 else R.layout.notifications_source_item
            return object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(layout, parent, false)) {}
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val item = items[position]
            if (item is UserItem) {
                // Shows the full name. A tap on the name goes to the open consumer, and a tap on
                // the off button goes to the select consumer.
                holder.itemView.findView<TextView>(R.id.notifications_source_name).text = item.user.fullName
                holder.itemView.findView<View>(R.id.notifications_source_name).setOnClickListener { open.accept(item.user) }
                holder.itemView.findView<View>(R.id.notifications_source_off).setOnClickListener { select.accept(item.user) }
            } else {
                // Non-user rows show the subclass's subtitle, and nothing from the item itself is
                // read.
                holder.itemView.findView<TextView>(android.R.id.text1).setText(getSubtitleRes())
            }
        }
    }
}
