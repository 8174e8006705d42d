/*
 * Wires the author page's views to its presenter. onCreateView finds the toolbar, the subscribe
 * button and the paginated list, passes the arguments' owner id and domain to the presenter and
 * starts it. It then attaches the preloader, which asks getUrl for each position's address. The
 * presenter answers through the View methods, and showPage feeds the adapter. onDestroyView stops
 * the presenter and detaches the preloader before dropping the list.
 */
package com.vk.articles.author_page

import android.content.Context
import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.dalsaza.lite.R
import com.dalsaza.lite.auth.VKAccountManager
import com.vk.articles.ArticleFragment
import com.dalsaza.lite.utils.L
import com.vk.articles.author_page.b.ArticleAuthorPageSortItem
import com.vk.articles.author_page.c.ArticleAuthorPagePresenter
import com.vk.articles.author_page.ui.ArticleAuthorSubscribeView
import com.vk.articles.preload.WebCacheProvider
import com.vk.articles.preload.WebCacheRecyclerViewHelper
import com.vk.common.recycler.RecyclerItem
import com.vk.core.fragments.BaseFragment
import com.vk.core.util.toast
import com.vk.dto.articles.Article
import com.vk.dto.articles.ArticleListContainer
import com.vk.lists.PaginationHelper
import com.vk.lists.RecyclerPaginatedView
import com.vk.navigation.Navigator

/**
 * An author's articles: the sort row, then the articles page by page (a tap opens one); the toolbar
 * names the author and the button under it (not on the user's own page) follows them. The pages of
 * the visible articles are preloaded.
 */
class ArticleAuthorPageFragment : BaseFragment(), ArticleAuthorPageContract.View, WebCacheProvider {

    private val presenter: ArticleAuthorPageContract.Presenter = ArticleAuthorPagePresenter(this)
    /**
     * Must stay declared below presenter, because the Adapter reads presenter.sortType while it is
     * being constructed; in the other order the presenter would still be null.
     */
    private val adapter = Adapter()
    private val preloader = WebCacheRecyclerViewHelper(PRELOAD_COUNT)
    /**
     * Set in onCreateView and cleared in onDestroyView; onCreateView and setupPagination use it
     * with !!, so the presenter may only ask for pagination while the view exists.
     */
    private var list: RecyclerPaginatedView? = null
    private var toolbar: Toolbar? = null
    private var subscribeView: ArticleAuthorSubscribeView? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.article_author_page, container, false)
        toolbar = view.findViewById(R.id.article_author_toolbar)
        subscribeView = view.findViewById<ArticleAuthorSubscribeView>(R.id.article_author_subscribe).apply {
            toggleSubscription = { presenter.toggleSubscription() }
        }
        list = view.findViewById<RecyclerPaginatedView>(R.id.article_author_list).apply { setAdapter(this@ArticleAuthorPageFragment.adapter) }
        val args = arguments
        // ownerId is set only when the key is present, so a page opened with only a domain leaves
        // the presenter's ownerId untouched.
        if (args != null && args.containsKey(KEY_OWNER_ID)) presenter.ownerId = args.getInt(KEY_OWNER_ID)
        presenter.domain = args?.getString(KEY_DOMAIN)
        presenter.start()
        // The fragment itself is the provider: the preloader gets each position's article address
        // from getUrl below.
        preloader.setProvider(this)
        preloader.attach(list!!.recyclerView)
        return view
    }

    /**
     * The presenter is stopped and the preloader detached while the list reference still exists,
     * since detach needs its recycler view.
     */
    override fun onDestroyView() {
        presenter.stop()
        list?.let { preloader.detach(it.recyclerView) }
        list = null
        super.onDestroyView()
    }

    override fun getViewContext(): Context = requireContext()

    override fun setupPagination(builder: PaginationHelper.Builder): PaginationHelper = builder.build(list!!)

    /**
     * Every page updates the helper's total count. A page that names its author also updates the
     * presenter's author, the toolbar title and the button. With refresh true the shown articles
     * are replaced, otherwise the page is appended.
     */
    override fun showPage(container: ArticleListContainer, refresh: Boolean, helper: PaginationHelper) {
        helper.setTotalCount(container.count)
        container.author?.let {
            presenter.author = it
            toolbar?.title = it.name
            updateSubscribeButton(it.isClosed, it.isSubscribed, it.canSubscribe)
            // The user does not follow themself: the own page has no subscribe button.
            subscribeView?.visibility = if (it.id == VKAccountManager.getCurrent().uid) View.GONE else View.VISIBLE
        }
        adapter.add(container.articles, refresh)
    }

    /**
     * Load errors are only logged; the list keeps whatever it already showed.
     */
    override fun showLoadError(error: Throwable) = L.e(error)

    /**
     * Replacing with an empty list leaves only the RecyclerItem entries.
     */
    override fun clearList() = adapter.add(emptyList(), true)

    override fun onArticleUpdated(article: Article) = adapter.update(article)

    override fun updateSubscribeButton(isClosed: Boolean, isSubscribed: Boolean, canSubscribe: Boolean) {
        subscribeView?.setState(isClosed, isSubscribed, canSubscribe)
    }

    override fun onSubscribeError(error: Throwable?) {
        context?.toast(R.string.error)
    }

    /**
     * Any entry that is not an Article, such as the sort row, and any position past the end give
     * null, so nothing is preloaded for them.
     */
    override fun getUrl(position: Int): String? = (adapter.items.getOrNull(position) as? Article)?.url

    /** The sort row (its view type is its layout), then the articles. */
    private inner class Adapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        /**
         * Built once, with the sort type the presenter had when the fragment was constructed;
         * later taps change this item's sortType in place.
         */
        private val sortItem = ArticleAuthorPageSortItem(presenter.sortType)
        val items = arrayListOf<Any>(sortItem)

        fun add(articles: List<Article>, replace: Boolean) {
            // Only RecyclerItem entries are kept, so on a refresh the non-article rows stay in
            // front and the new articles follow them.
            if (replace) items.retainAll { it is RecyclerItem }
            items.addAll(articles)
            notifyDataSetChanged()
        }

        fun update(article: Article) {
            // An article is matched on both id and ownerId; if it is not in the list, the update
            // is ignored.
            val index = items.indexOfFirst { it is Article && it.id == article.id && it.ownerId == article.ownerId }
            if (index >= 0) {
                items[index] = article
                notifyItemChanged(index)
            }
        }

        override fun getItemCount() = items.size

        /**
         * The view type doubles as the layout to inflate; any entry that is not a RecyclerItem
         * uses the article row layout.
         */
        override fun getItemViewType(position: Int) = (items[position] as? RecyclerItem)?.viewType ?: R.layout.article_author_item

        /**
         * The holder is a bare wrapper; onBindViewHolder casts its view to TextView, so both
         * layouts must have a TextView at their root.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(viewType, parent, false)) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val item = items[position]
            val text = holder.itemView as TextView
            if (item is ArticleAuthorPageSortItem) {
                text.setText(if (item.sortType == ArticleAuthorPageSortType.DATE) R.string.article_sort_date else R.string.article_sort_rating)
                text.setOnClickListener {
                    // A tap flips between DATE and RATING and tells the presenter; the label
                    // changes only when this row is bound again.
                    item.sortType = if (item.sortType == ArticleAuthorPageSortType.DATE) ArticleAuthorPageSortType.RATING else ArticleAuthorPageSortType.DATE
                    presenter.changeSortType(item.sortType)
                }
            } else {
                // Any entry other than the sort item is taken to be an Article.
                text.text = (item as Article).title
                text.setOnClickListener { ArticleFragment.open(it.context, item) }
            }
        }
    }

    /** Opens the page of the author with this id (a community's is negative). */
    class Builder(ownerId: Int) : Navigator(ArticleAuthorPageFragment::class.java) {
        init {
            args.putInt(KEY_OWNER_ID, ownerId)
        }
    }

    private companion object {
        const val KEY_OWNER_ID = "owner_id"
        const val KEY_DOMAIN = "domain"
        const val PRELOAD_COUNT = 3
    }
}
