/*
 * Builds the apps catalogue in code as a vertical list inside a scroll view. The list starts with
 * a title. When the sections request answers on the UI thread, each section adds a bold heading
 * and then one tappable row for each of its apps. The request and each app opening are bound to
 * the fragment, so they end with it. A failed request goes only to the error log, and the title
 * stays alone.
 */
package com.vk.apps

import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import com.dalsaza.lite.R
import com.dalsaza.lite.api.apps.AppsGetSections
import com.vk.core.fragments.FragmentImpl
import com.vk.core.util.Screen
import com.vk.extensions.bindToFragment
import com.vk.menu.ErrorLogConsumer
import com.vk.navigation.Navigator
import com.vk.webapp.helpers.AppsHelper

/**
 * The apps catalogue: each section of apps.getSections with its apps' titles; a tapped title opens its app.
 */
class AppsFragment : FragmentImpl() {

    class Builder : Navigator(AppsFragment::class.java)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val list = LinearLayout(inflater.context)
        list.orientation = LinearLayout.VERTICAL
        list.setPadding(Screen.dp(16), Screen.dp(8), Screen.dp(16), Screen.dp(8))
        addText(list, getString(R.string.apps_catalog_title), 20f, true)
        /**
         * The view is returned before the rows arrive; they are appended later to the same
         * LinearLayout, which is already inside the scroll view.
         */
        AppsGetSections("android").toUiObservable().subscribe({ sections ->
            for (section in sections) {
                addText(list, section.title, 16f, true)
                // A tapped app opens as the menu's favourite apps do.
                section.apps.forEach { app -> addText(list, app.title, 14f, false).setOnClickListener { AppsHelper.openApp(app, it.context, "catalog").bindToFragment(this) } }
            }
        }, ErrorLogConsumer).bindToFragment(this)
        return ScrollView(inflater.context).apply { addView(list) }
    }

    /**
     * Adds the row at the end of the list and returns it, so a caller can attach a click listener;
     * the size is in sp, as TextView.textSize takes it.
     */
    private fun addText(list: LinearLayout, text: String, size: Float, bold: Boolean) = TextView(list.context).apply {
        this.text = text
        textSize = size
        setTextColor(0xFF222222.toInt())
        setPadding(0, Screen.dp(4), 0, Screen.dp(4))
        if (bold) setTypeface(typeface, Typeface.BOLD)
        list.addView(this)
    }
}
