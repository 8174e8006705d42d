/*
 * Collects arguments for opening NewsfeedSectionFragment through Navigator. Each method writes one
 * key into args and returns the same builder, so calls can be chained before the navigator opens
 * the fragment. The list id methods all target one key, the promo feed uses another, and the
 * remaining methods set boolean flags.
 */
package com.vk.newsfeed

import com.vk.navigation.Navigator
import com.dalsaza.lite.NewsfeedList

class NewsfeedSectionBuilder : Navigator(NewsfeedSectionFragment::class.java) {

    /**
     * Every list id method writes the same list_id key, so when several are chained only the last
     * value stays. For example, listId(5).listIdMinus2() leaves list_id at -2.
     */
    fun listId(listId: Int): NewsfeedSectionBuilder {
        val builder = this
        builder.args.putInt("list_id", listId)
        return builder
    }

    /**
     * The promo feed is stored as a NewsfeedList parcelable under its own key, separate from
     * list_id.
     */
    fun promoFeed(id: String, title: String): NewsfeedSectionBuilder {
        val builder = this
        builder.args.putParcelable("promo_feed", NewsfeedList(id, title))
        return builder
    }

    fun listIdMinus2(): NewsfeedSectionBuilder {
        val builder = this
        builder.args.putInt("list_id", -2)
        return builder
    }

    fun listIdMinus3(): NewsfeedSectionBuilder {
        val builder = this
        builder.args.putInt("list_id", -3)
        return builder
    }

    fun listIdMinus4(): NewsfeedSectionBuilder {
        val builder = this
        builder.args.putInt("list_id", -4)
        return builder
    }

    fun listIdMinus5(): NewsfeedSectionBuilder {
        val builder = this
        builder.args.putInt("list_id", -5)
        return builder
    }

    fun listIdMinus6(): NewsfeedSectionBuilder {
        val builder = this
        builder.args.putInt("list_id", -6)
        return builder
    }

    /**
     * Flags are only ever set to true here; if a method is never called, its key stays absent from
     * args.
     */
    fun hideToolbar(): NewsfeedSectionBuilder {
        val builder = this
        builder.args.putBoolean("hide_toolbar", true)
        return builder
    }

    fun ignoreCache(): NewsfeedSectionBuilder {
        val builder = this
        builder.args.putBoolean("ignore_cache", true)
        return builder
    }

    fun disableAppUseTime(): NewsfeedSectionBuilder {
        val builder = this
        builder.args.putBoolean("disable_app_use_time", true)
        return builder
    }

    fun tabMode(): NewsfeedSectionBuilder {
        val builder = this
        builder.args.putBoolean("tab_mode", true)
        return builder
    }
}
