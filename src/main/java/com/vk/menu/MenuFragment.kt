/*
 * Shows a RecyclerView whose AppsAdapter lists fixed menu rows, followed by mini-app entries
 * fetched from the server. The adapter is made once in onCreate and attached to each view that
 * onCreateView inflates. onResume rebinds all rows after a counters request. onActivityResult
 * routes pick and share results to the static handlers of the rows that started them. Each row is
 * built by a factory in rows, and its index doubles as its view type; app entries use negative
 * types.
 */
package com.vk.menu

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.dalsaza.lite.R
import com.dalsaza.lite.api.apps.AppsGetFavorites
import com.dalsaza.lite.api.apps.AppsGetFeatured
import com.dalsaza.lite.data.ApiApplication
import com.dalsaza.lite.fragments.filepicker.FilePickerFragment
import com.dalsaza.lite.data.VkAppsList
import com.dalsaza.lite.ui.holder.RecyclerHolder
import com.vk.api.account.AccountGetCounters
import com.vk.core.fragments.FragmentImpl
import com.vk.core.preference.Preference
import com.vk.extensions.bindToFragment
import com.vk.extensions.onClick
import com.vk.webapp.`Bugs$Builder`
import com.vk.webapp.PrivacyFragment
import com.vk.webapp.`ProfileEdit$Builder`
import com.vk.webapp.PromoCode
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * The app's menu, the first screen after sign-in: a row for each section of the app, then the
 * mini-apps block (loaded when the menu is created).
 */
class MenuFragment : FragmentImpl() {

    /**
     * Set only in onCreate, so reading it before then throws UninitializedPropertyAccessException.
     */
    lateinit var adapter: AppsAdapter
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Created here rather than in onCreateView, so the adapter and its loaded apps outlive a
        // recreated view; loadApps(true) may reuse apps loaded within the last hour.
        adapter = AppsAdapter(this)
        adapter.loadApps(true)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.menu_fragment, container, false)
        val toolbar = view.findViewById<Toolbar>(R.id.menu_toolbar)
        toolbar.setTitle(R.string.app_name)
        toolbar.setOnMenuItemClickListener(ToolbarMenuListener(this))
        val list = view.findViewById<RecyclerView>(R.id.menu_list)
        list.layoutManager = LinearLayoutManager(inflater.context)
        list.adapter = adapter
        return view
    }

    /** The rows' counters (photo tags, the discover badge) are loaded each time the menu shows. */
    override fun onResume() {
        super.onResume()
        // The response isn't read here. Success only calls notifyDataSetChanged, which rebinds
        // every row, and the news feed and discover rows read MenuCountersState in their bind;
        // errors go to ErrorLogConsumer.
        AccountGetCounters().toObservable().observeOn(AndroidSchedulers.mainThread())
            .subscribe({ adapter.notifyDataSetChanged() }, ErrorLogConsumer).bindToFragment(this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // On RESULT_OK the picker's intent must carry RESULT_FILE, because both data and the extra
        // are unwrapped with !!.
        if (requestCode == UploadMenuHolder.PICK_DOCUMENT && resultCode == Activity.RESULT_OK) {
            UploadMenuHolder.upload(data!!.getStringExtra(FilePickerFragment.RESULT_FILE)!!)
        }
        if (requestCode == VideoUploadMenuHolder.PICK_VIDEO && resultCode == Activity.RESULT_OK) {
            VideoUploadMenuHolder.upload(this, data!!.getStringExtra(FilePickerFragment.RESULT_FILE)!!)
        }
        // Unlike the two pick cases, this runs for every result code, since onResult itself tells
        // success apart from the error code 10.
        if (requestCode == PostPreviewMenuHolder.SHARE_POST) PostPreviewMenuHolder.onResult(resultCode, data)
    }

    /**
     * A menu row: its title, and what a tap on it opens.
     */
    abstract class MenuItemHolder(fragment: MenuFragment, group: ViewGroup) :
        RecyclerHolder<Any?>(R.layout.menu_item, group), View.OnClickListener {

        /**
         * The whole row view is the click target and the holder is its listener, so each
         * subclass's onClick runs on a tap.
         */
        init {
            itemView.setOnClickListener(this)
        }

        abstract fun getTitleResId(): Int

        /**
         * Default label; overrides show counter text instead when their count is positive, and
         * otherwise fall back to this.
         */
        override fun bind(item: Any?) {
            (itemView as TextView).setText(getTitleResId())
        }
    }

    /**
     * The menu's rows, then the mini-apps block: the favourite apps, the featured block with the
     * featured apps, and the row that opens the catalogue.
     */
    class AppsAdapter(val fragment: MenuFragment) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        /**
         * Holds factories, not holders: onCreateViewHolder calls rows[viewType] to build a fresh
         * holder, and each factory's index is both its position in entries and its view type.
         */
        private val rows = ArrayList<(ViewGroup) -> RecyclerView.ViewHolder>()

        /**
         * The order here is the on-screen order. Adding a row shifts every later index and view
         * type, but the app entries are unaffected because their types are negative.
         */
        init {
            rows.add { NewsfeedMenuHolder(it, fragment) }
            rows.add { NotificationsMenuHolder(it, fragment) }
            rows.add { IdentityMenuHolder(it, fragment) }
            rows.add { StickersMenuHolder(it, fragment) }
            rows.add { FriendsMenuHolder(it, fragment) }
            rows.add { SearchMenuHolder(it, fragment) }
            rows.add { DiscoverSearchMenuHolder(it, fragment) }
            rows.add { DiscoverMenuHolder(it, fragment) }
            rows.add { PodcastMenuHolder(it, fragment) }
            rows.add { MusicMenuHolder(it, fragment) }
            rows.add { MyMusicMenuHolder(it, fragment) }
            rows.add { ArticlesMenuHolder(it, fragment) }
            rows.add { PollsMenuHolder(it, fragment) }
            rows.add { FaveMenuHolder(it, fragment) }
            rows.add { UploadMenuHolder(it, fragment) }
            rows.add { WebAppMenuHolder(it, fragment) }
            rows.add { CommunityCreationMenuHolder(it, fragment) }
            rows.add { VideoCatalogMenuHolder(it, fragment) }
            rows.add { ProfileMenuHolder(it, fragment) }
            rows.add { LiveMenuHolder(it, fragment) }
            rows.add { LivesMenuHolder(it, fragment) }
            rows.add { GiftsMenuHolder(it, fragment) }
            rows.add { GamesMenuHolder(it, fragment) }
            rows.add { PlacesMenuHolder(it, fragment) }
            rows.add { BlacklistMenuHolder(it, fragment) }
            rows.add { PostingMenuHolder(it, fragment) }
            rows.add { PostPreviewMenuHolder(it, fragment) }
            rows.add { StoriesMenuHolder(it, fragment) }
            rows.add { MessagesMenuHolder(it, fragment) }
            rows.add { PhotoEditorMenuHolder(it, fragment) }
            rows.add { MessageNotificationsMenuHolder(it, fragment) }
            rows.add { VideoUploadMenuHolder(it, fragment) }
            rows.add { GraffitiMenuHolder(it, fragment) }
            rows.add { GroupsMenuHolder(it, fragment) }
            rows.add { AttachMusicMenuHolder(it, fragment) }
            rows.add { StoryCameraMenuHolder(it, fragment) }
            rows.add { WebPageMenuHolder(it, fragment, R.string.webapp_privacy) { PrivacyFragment.Builder() } }
            rows.add { WebPageMenuHolder(it, fragment, R.string.webapp_promo_codes) { PromoCode.Builder() } }
            rows.add { WebPageMenuHolder(it, fragment, R.string.webapp_bugs) { `Bugs$Builder`() } }
            rows.add { WebPageMenuHolder(it, fragment, R.string.webapp_profile_edit) { `ProfileEdit$Builder`() } }
            rows.add { WebPageMenuHolder(it, fragment, R.string.payments_title) { WebPageMenuHolder.VkPayBuilder() } }
        }

        private var apps = VkAppsList(emptyList(), emptyList())
        /**
         * Must stay below the init block: initializers run in declaration order, and evaluated
         * earlier, buildEntries would see an empty rows list.
         */
        private var entries = buildEntries()

        /**
         * With 41 rows, 2 favourites and 3 featured apps, this gives 41 + 2 + 1 + 3 + 1 = 48
         * entries. Position 43 is the featured head, and featured apps appear both in its icons
         * and as their own rows.
         */
        private fun buildEntries(): List<Any> = rows.indices.toList() + apps.favorites + FEATURED + apps.featured + CATALOG

        /**
         * Loads the favourite and featured apps. With useCache, apps loaded less than
         * [CACHE_TIME] ago (the time kept under [PrefLastLoadedAppsTimestamp]) are shown again
         * instead.
         */
        fun loadApps(useCache: Boolean) {
            val timestampKey = PrefLastLoadedAppsTimestamp()
            val cached = lastApps
            // The cache needs lastApps, which is kept only in memory, plus a stored timestamp
            // under an hour old. A menu created 30 minutes after a load reuses it; one created
            // after 61 minutes, or after a process restart, fetches again.
            if (useCache && cached != null && System.currentTimeMillis() - Preference.getLong(PREF_GROUP, timestampKey) < CACHE_TIME) {
                setApps(cached)
                return
            }
            // zip emits only once both requests have answered, merged by AppsListCombiner. If
            // either fails, the error goes to ErrorLogConsumer and the current apps and timestamp
            // stay unchanged.
            Observable.zip<List<ApiApplication>, List<ApiApplication>, VkAppsList>(
                AppsGetFavorites().toObservable(), AppsGetFeatured("android", FEATURED_COUNT).toObservable(), AppsListCombiner)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    lastApps = it
                    Preference.put(PREF_GROUP, timestampKey, System.currentTimeMillis())
                    setApps(it)
                }, ErrorLogConsumer)
                .bindToFragment(fragment)
        }

        /**
         * Entries are rebuilt before notifyDataSetChanged, because both positions and view types
         * are read from entries.
         */
        private fun setApps(list: VkAppsList) {
            apps = list
            entries = buildEntries()
            notifyDataSetChanged()
        }

        override fun getItemCount(): Int = entries.size

        /**
         * A row index is its own type. The FEATURED and CATALOG markers are plain Any objects,
         * each equal only to itself, and every other entry is an app.
         */
        override fun getItemViewType(position: Int): Int = when (val entry = entries[position]) {
            is Int -> entry
            FEATURED -> TYPE_FEATURED
            CATALOG -> TYPE_CATALOG
            else -> TYPE_APP
        }

        /**
         * Negative types build the app-block holders; any other value is a row index, so rows must
         * have a factory at that index.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = when (viewType) {
            TYPE_APP -> AppHolder(parent, this)
            TYPE_FEATURED -> FeaturedAppsHolder(parent, this)
            TYPE_CATALOG -> ShowCatalogHolder(parent, fragment)
            else -> rows[viewType](parent)
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // Rows are bound with null since they carry no data, the catalog row gets no bind, and
            // the featured head receives the whole featured list rather than its own entry.
            when (holder) {
                is MenuItemHolder -> holder.bindItem(null)
                is AppHolder -> holder.bindItem(entries[position] as ApiApplication)
                is FeaturedAppsHolder -> holder.bindItem(apps.featured)
            }
        }

        /**
         * The featured block's head: the featured apps' icons and a reload button.
         */
        class FeaturedAppsHolder(group: ViewGroup, val adapter: AppsAdapter) :
            RecyclerHolder<List<ApiApplication>>(R.layout.menu_featured_apps, group) {

            private val stack = itemView.findViewById<StackedAppsView>(R.id.menu_featured_stack)

            init {
                itemView.findViewById<View>(R.id.menu_featured_reload).onClick(FeaturedAppsClick(this))
            }

            override fun bind(item: List<ApiApplication>) = stack.setApps(item)
        }

        private companion object {
            /**
             * Negative, so they never collide with a row index, which starts at 0.
             */
            const val TYPE_APP = -1
            const val TYPE_FEATURED = -2
            const val TYPE_CATALOG = -3
            const val FEATURED_COUNT = 10
            const val PREF_GROUP = "menu_items_vk_apps"
            /**
             * One hour: 60 × 60 × 1000 = 3,600,000 ms.
             */
            const val CACHE_TIME = 60 * 60 * 1000L
            /**
             * Marker entries for the featured head and the catalog row; only their identity
             * matters.
             */
            val FEATURED = Any()
            val CATALOG = Any()

            /** The apps loaded last, while the app runs. */
            var lastApps: VkAppsList? = null
        }
    }
}
