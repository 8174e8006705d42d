/*
 * Builds the three shared-media tabs of a dialog, photos, videos and links, each a
 * HistoryAttachesComponent with its own controller, model and paging. The init block makes the
 * controllers and wires their row taps to opening the tapped item's address. createView then makes
 * the ViewPager and hands this object to a TabsPagerAdapter.
 */
package com.vk.im.ui.components.attaches_history.tabs

import android.content.Context
import android.support.v4.view.PagerTabStrip
import android.support.v4.view.ViewPager
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import com.vk.core.extensions.set
import com.vk.im.engine.ImEngine
import com.vk.im.engine.models.attaches.AttachImage
import com.vk.im.engine.models.attaches.AttachLink
import com.vk.im.engine.models.attaches.AttachVideo
import com.vk.im.ui.R
import com.vk.im.ui.components.attaches_history.attaches.HistoryAttachesComponent
import com.vk.im.ui.components.attaches_history.attaches.adapter.PhotoAttachAdapter
import com.vk.im.ui.components.attaches_history.attaches.adapter.delegates.LinkAttachCallback
import com.vk.im.ui.components.attaches_history.attaches.adapter.delegates.LinkAttachViewTypeDelegate
import com.vk.im.ui.components.attaches_history.attaches.adapter.delegates.LoadingAttachViewTypeDelegate
import com.vk.im.ui.components.attaches_history.attaches.vc.HistoryAttachesVC
import com.vk.im.ui.components.attaches_history.attaches.vc.VideoHistoryAttachesVC
import com.vk.im.ui.views.a.DelegationAdapter
import com.vk.im.ui.views.a.ListItem
import com.vk.im.ui.views.a.ViewTypeDelegate

/** A dialog's shared media in tabs (photos in a grid, videos, links), each tab paged on its own. */
@Suppress("UNCHECKED_CAST")
class TabsHistoryAttachesVC(private val context: Context, engine: ImEngine, dialogId: Int) {
    val components: List<HistoryAttachesComponent>

    init {
        val photos = PhotoAttachAdapter()
        // Photos sit in a grid of 3 columns; videos and links use one.
        val photoVc = HistoryAttachesVC(photos, 3)
        // The tapped position is read from the photo model's rows: getOrNull and the as? cast make
        // a position past the list or a non-image attach do nothing; otherwise the address
        // bestImage picks is opened.
        photos.setOnPhotoClick { position ->
            val image = photoVc.model.state.list.getOrNull(position)?.attach as? AttachImage
            image?.serverImageList?.bestImage()?.url?.let { photoVc.open(context, it) }
        }
        val links = DelegationAdapter()
        val linkVc = HistoryAttachesVC(links, 1)
        // The links list gets its own delegates: a link row opens the link's url through linkVc,
        // and a loading row shows while a page loads.
        links.delegates[0] = LinkAttachViewTypeDelegate().also {
            it.callback = object : LinkAttachCallback {
                override fun onLinkClick(link: AttachLink) = linkVc.open(context, link.url)
            }
        } as ViewTypeDelegate<ListItem>
        links.delegates[1] = LoadingAttachViewTypeDelegate() as ViewTypeDelegate<ListItem>
        // The components, with their models and controllers, are made once here, before any view
        // exists, in the order photos, videos, links.
        components = listOf(
                HistoryAttachesComponent(engine, dialogId, AttachImage::class.java, context.getString(R.string.vkim_history_attaches_photos), photoVc),
                HistoryAttachesComponent(engine, dialogId, AttachVideo::class.java, context.getString(R.string.vkim_history_attaches_videos), VideoHistoryAttachesVC()),
                HistoryAttachesComponent(engine, dialogId, AttachLink::class.java, context.getString(R.string.vkim_history_attaches_links), linkVc))
    }

    fun createView(): View {
        val pager = ViewPager(context)
        // The id lets the view system save and restore the pager's state, such as its current tab.
        pager.id = R.id.vkim_history_attaches_pager
        // The tab strip is added as a top decor child with wrap-content height, so it sits above
        // the pages.
        pager.addView(PagerTabStrip(context), ViewPager.LayoutParams().apply {
            height = ViewGroup.LayoutParams.WRAP_CONTENT
            gravity = Gravity.TOP
        })
        pager.adapter = TabsPagerAdapter(this)
        return pager
    }
}
