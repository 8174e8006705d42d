package com.vk.h

import android.app.Activity
import com.vk.core.util.Dismissable
import com.vk.dto.hints.Hint

abstract class HintRenderer constructor(private val id: String) {
    // Takes the hint out of the account's hints (hiding it on the server) and renders it.
    fun show(activity: Activity): Dismissable? {
        val hint = HintStorage.hideHint(id)
        // Returns null and shows nothing when the account has no hint with this id.
        return hint?.let { render(activity, it) }
    }

    /**
     * Renders the given hint directly, leaving the account's stored hints untouched.
     */
    fun showHint(activity: Activity, hint: Hint): Dismissable? {
        return render(activity, hint)
    }

    protected abstract fun render(activity: Activity, hint: Hint): Dismissable?
}
