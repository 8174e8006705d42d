/*
 * User row for the restore search list. bind(item) unwraps the profile into bindItem, and the
 * subtitle is shown when present and collapsed when empty. A row tap hands the bound profile to
 * onRemoveDialog, which RestoreSearchFragment uses to open the profile.
 */
package com.vk.search.holder

import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import com.vk.dto.discover.search.SearchRestoreUserItem
import com.dalsaza.lite.UserProfile
import com.dalsaza.lite.functions.VoidF1
import com.dalsaza.lite.ui.holder.UserHolder

/**
 * [UserHolder] для юзера при поиске
 */

class SearchRestoreUserHolder(parent: ViewGroup, onRemoveDialog: Function1<UserProfile, Unit>?) : UserHolder<UserProfile>(parent, 2131493815, true, false, false) {

    fun bind(item: SearchRestoreUserItem) {
        bindItem(item.profile)
    }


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
    }

    init {

        setItemClickAction(VoidF1<UserProfile> {
            // Nothing happens when no profile is bound or no callback was given; the callback's
            // result is unused.
            val up = item
            if (up != null && onRemoveDialog != null) {
                val res = onRemoveDialog.invoke(up)
            }
        })
    }

    override val isSelectable: Boolean
        get() = false
}
