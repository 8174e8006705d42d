/*
 * Builds the artist page as a CoordinatorLayout. An artist header sits on top, and a sections list
 * below it scrolls with the app bar. After both views are added, an offset helper is linked to the
 * header. On phones, an insets listener also adjusts for system windows.
 */
package com.vk.music.artists

import android.annotation.SuppressLint
import android.content.Context
import android.support.design.widget.AppBarLayout
import android.support.design.widget.CoordinatorLayout
import android.support.v4.view.ViewCompat
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.vk.core.fragments.FragmentImpl
import com.vk.core.util.Screen
import com.vk.core.widget.LifecycleHandler
import com.vk.music.sections.MusicSectionsContainer
import com.vk.music.sections.MusicSectionsModel

@SuppressLint("ViewConstructor")
class MusicArtistPageContainer(impl: FragmentImpl, model: MusicSectionsModel) : CoordinatorLayout(impl.requireContext()) {

    private val lifecycleHandler: LifecycleHandler
    internal val appBarOffsetHelper: MusicAppBarOffsetHelper

    init {
        id = 2131363583
        // impl.activity!! throws if the fragment is not attached. The super call has already
        // demanded a context through requireContext.
        val context = impl.activity!!
        val isTablet = Screen.isTablet(context)

        fitsSystemWindows = true
        val headerContainer = MusicArtistHeaderContainer(impl, model, isTablet)
        headerContainer.id = 2131363581
        // Only on phones does the header draw under system windows. Tablets also skip the insets
        // listener below.
        headerContainer.fitsSystemWindows = !isTablet
        addView(headerContainer)
        lifecycleHandler = LifecycleHandler.install(context)
        addSectionsLayout(context, model)
        // This must run after addSectionsLayout, because findViewById only finds views that are
        // already in the hierarchy.
        appBarOffsetHelper = MusicAppBarOffsetHelper(this.context,
            this.context.resources.getDimensionPixelSize(2131165483),
            listOf<View>(findViewById(2131364104), findViewById(2131362575))
        )
        appBarOffsetHelper.attach(headerContainer)
        if (!isTablet) {
            ViewCompat.setOnApplyWindowInsetsListener(this,
                MusicArtistPageContainerInsetsListener(
                    this,
                    headerContainer
                )
            )
        }
    }

    private fun addSectionsLayout(context: Context, model: MusicSectionsModel) {
        val params = generateDefaultLayoutParams()
        with(params) {
            // ScrollingViewBehavior lets the coordinator place the sections under the app bar and
            // scroll them together with it.
            behavior = AppBarLayout.ScrollingViewBehavior()
            width = ViewGroup.LayoutParams.MATCH_PARENT
            height = ViewGroup.LayoutParams.MATCH_PARENT
        }

        val sectionsContainer = FrameLayout(context)
        sectionsContainer.id = 2131363582
        val content = MusicSectionsContainer.create(context, model)
        sectionsContainer.addView(content, params)

        addView(sectionsContainer, params)
    }

}
