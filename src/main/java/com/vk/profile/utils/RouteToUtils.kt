/*
 * Collects the installed apps that can open a route to a coordinate. Three URI-based intents are
 * resolved against the package manager, and each match becomes a tagged picker item. A single
 * package-specific build-route action is tried last.
 */
package com.vk.profile.utils

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import com.vk.profile.ui.picker.AppPickerDialog.AppPickerItem
import java.util.ArrayList
import java.util.Collections

object RouteToUtils {

    fun buildRouteApps(context: Context, lat: kotlin.Double, lon: kotlin.Double): MutableList<AppPickerItem> {
        val result = ArrayList<AppPickerItem>()
        // Doubles are written with toString, so 55.75 and 37.61 give "q=55.75,37.61".
        val googleMapIntent = Intent(Intent.ACTION_VIEW, Uri.parse("google.navigation:q=$lat,$lon"))
        val yandexMapIntent = Intent(Intent.ACTION_VIEW, Uri.parse("yandexmaps://maps.yandex.ru/?rtext=~$lat,$lon"))
        val yandexNavigatorIntent =
            Intent(Intent.ACTION_VIEW, Uri.parse("yandexnavi://build_route_on_map?lat_to=$lat&lon_to=$lon"))
        // The array order sets the order of items in the returned list, and the package-specific
        // entry is appended after all of them.
        for (pair in arrayOf(
            Pair(googleMapIntent, "google_maps"),
            Pair(yandexMapIntent, "yandex_maps"),
            Pair(yandexNavigatorIntent, "yandex_navigator")
        )) {
            result.addAll(queryRouteApps(context, pair.first, pair.second))
        }
        addMapsMeRoute(result, context, lat, lon)
        return result
    }

    /**
     * Returns one item per activity that resolves the intent, all sharing the same intent and tag.
     */
    fun queryRouteApps(context: Context, intent: Intent, tag: String): MutableList<AppPickerItem> {
        val resolveInfos =
            context.packageManager.queryIntentActivities(intent, PackageManager.MATCH_ALL)
        if (!resolveInfos.isEmpty()) {
            val arrayList = ArrayList<AppPickerItem>()
            for (resolveInfo in resolveInfos) {
                arrayList.add(AppPickerItem(intent, resolveInfo, tag))
            }
            return arrayList
        }
        // Collections.emptyList is immutable, so callers must not add to it. buildRouteApps only
        // copies from it via addAll.
        return Collections.emptyList()
    }

    /**
     * Adds at most one item: only the first resolved activity is used.
     */
    fun addMapsMeRoute(list: ArrayList<AppPickerItem>, context: Context, lat: kotlin.Double, lon: kotlin.Double) {
        val intent = Intent("com.mapswithme.maps.pro.action.BUILD_ROUTE")
        intent.setPackage("com.mapswithme.maps.pro")
        val infos = context.packageManager.queryIntentActivities(intent, 0)
        if (infos != null && infos.size > 0) {
            // The coordinates are attached as extras only after a match is found, so nothing is
            // added to the intent when no app handles it.
            intent.putExtra("lat_to", lat)
            intent.putExtra("lon_to", lon)
            list.add(AppPickerItem(intent, infos[0], "mapsme"))
        }
    }
}
