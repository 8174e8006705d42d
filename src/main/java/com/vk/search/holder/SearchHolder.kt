/*
 * Binds a user row in search results on top of UserHolder, adding a subtitle line and a badge
 * whose icon depends on the profile. Tapping the badge opens the profile's app, sends a friend
 * request or opens the profile; tapping the row passes the profile to onRemoveDialog. For search
 * items, bindSearchItem stores the item's refer as searchSource before binding, and both the view
 * log and the friend request read that value.
 */
package com.vk.search.holder

import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.vk.common.links.openProfile
import com.vk.core.extensions.wrapProgress
import com.vk.core.util.TimeUtils
import com.vk.dto.discover.search.SearchProfileItem
import com.vk.extensions.ViewExt
import com.vk.search.adapter.BaseSearchAdapter
import com.vk.webapp.helpers.AppsHelper
import com.dalsaza.lite.UserProfile
import com.dalsaza.lite.api.execute.SetSubscriptionStatus
import com.dalsaza.lite.data.Analytics
import com.dalsaza.lite.data.ApiApplication
import com.dalsaza.lite.functions.VoidF1
import com.dalsaza.lite.ui.holder.UserHolder
import io.reactivex.functions.Consumer

/**
 * [UserHolder] для юзера при поиске
 */

class SearchHolder(val adapter: BaseSearchAdapter?, parent: ViewGroup, onRemoveDialog: Function1<UserProfile, Unit>? = null) : UserHolder<UserProfile>(parent, 2131493139, true, false, false) {
    /**
     * Nullable, so every use checks it first.
     */
    private var badgeView: ImageView? = null
    private var searchSource: String? = null


    override fun bind(userProfile: UserProfile) {
        super.bind(userProfile)

        // подпись под именем
        if (!TextUtils.isEmpty(userProfile.subtitle)) {
            if (subtitleView != null) {
                subtitleView!!.setText(userProfile.subtitle)
            }

            if (subtitleView != null) {
                subtitleView!!.setVisibility(View.VISIBLE)
            }
        } else {
            if (subtitleView != null) {
                subtitleView!!.setVisibility(View.GONE)
            }
        }

        // Badge cases are tried in order: an app in extras, then non-friend, then confirmed. For
        // example, a non-friend with a vkapp extra shows the app icon. A non-friend with uid 0 or
        // below gets a different icon from one with a positive uid. Otherwise the badge is
        // INVISIBLE, which keeps its space in the row.
        if (userProfile.extras.containsKey("vkapp")) {
            if (badgeView != null) {
                badgeView!!.setVisibility(View.VISIBLE)
            }
            if (badgeView != null) {
                badgeView!!.setImageResource(2131231485)
            }
        } else if (!userProfile.isFriend) {
            if (badgeView != null) {
                badgeView!!.setVisibility(View.VISIBLE)
            }
            if (userProfile.uid > 0) {
                if (badgeView != null) {
                    badgeView!!.setImageResource(2131232323)
                }
            } else {
                if (badgeView != null) {
                    badgeView!!.setImageResource(2131231369)
                }
            }
        } else if (userProfile.isConfirmed()) {
            if (badgeView != null) {
                badgeView!!.setVisibility(View.VISIBLE)
            }
            if (badgeView != null) {
                badgeView!!.setImageResource(2131231793)
            }
        } else {
            if (badgeView != null) {
                badgeView!!.setVisibility(View.INVISIBLE)
            }
        }

        // Only rows from the people-recommendation source log a view.
        if ("search_people_rec" == searchSource) {
            logRecommendationView(userProfile)
        }
    }

    init {
        // нажатие на значок: открыть приложение, добавить в друзья или открыть профиль
        badgeView = ViewExt.findView<ImageView>(itemView, 2131363022) {
            // An extra that is not an ApiApplication casts to null. If openApp returns null, the
            // tap falls through to the friend logic, and for a friend who is not confirmed nothing
            // happens.
            val application = item!!.extras.get("vkapp") as? ApiApplication
            if (application != null && AppsHelper.openApp(application, itemView.context, "search") != null) {
                return@findView
            }
            if (!item!!.isFriend) {
                addToFriends(item)
            } else if (item!!.isConfirmed()) {
                openProfile(item!!.uid, true)
            }
        }

        // The callback's result is not used; with no callback, a row tap does nothing.
        setItemClickAction(VoidF1<UserProfile> { userProfile ->
            if (onRemoveDialog != null) {
                val res = onRemoveDialog.invoke(userProfile)
            }
        })
    }

    override val isSelectable: Boolean
        get() = false

    private fun logRecommendationView(userProfile: UserProfile) {
        val serverTime = TimeUtils.getServerTimeSeconds()
        // Key example: uid 5, server time 1000, source search_people_rec and track code t give
        // 5|1000||search_people_rec||t; because it holds the current server second, a bind in a
        // later second builds a new key.
        val userId = userProfile.uid.toString() + '|'.toString() + serverTime + "||" + searchSource + "||" + userProfile.trackCode
        if (!Analytics.wasLogged("friend_recomm_view$userId")) {
            Analytics.track("show_user_rec").unique().inBackground().put("user_ids", userId).commit()
            Analytics.markLogged("friend_recomm_view$userId", 86400000L)
        }
    }

    fun bindSearchItem(item: SearchProfileItem) {
        searchSource = item.refer
        // profile is asserted non-null, so an item without one throws here.
        bindItem(item.profile!!)
    }

    private fun addToFriends(up: UserProfile?) {
        if (up != null) {
            // The request carries the stored refer and the profile's track code. On success, each
            // adapter item holding this profile is mapped to itself through updateIf; a failure
            // reaches the empty error consumer and is ignored.
            val observable = SetSubscriptionStatus.create(up.uid, true).withRefer(searchSource).withTrackCode(up.trackCode).toObservable()
            observable.wrapProgress(itemView.context).subscribe(object : Consumer<Int> {
                @Throws(Exception::class)
                override fun accept(integer: Int?) {
                    if (adapter != null) {
                        adapter!!.updateIf({ m -> m is SearchProfileItem && m.profile == up }) { m -> m }
                    }
                }
            }, Consumer<Throwable> { })
        }
    }
}
