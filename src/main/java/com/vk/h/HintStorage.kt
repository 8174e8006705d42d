/*
 * Reads, replaces and removes hints in the current account's stored hint list, and writes any
 * change back by committing an account editor. Hiding a hint also sends AccountHideHelpHint for
 * that id and subscribes with no handlers.
 */
package com.vk.h

import com.vk.api.account.AccountHideHelpHint
import com.vk.auth.api.VKAccountEditor
import com.vk.dto.hints.Hint
import com.dalsaza.lite.auth.VKAccountManager

object HintStorage {
    public fun updateHint(id: String, newHint: Hint) {
        val u = VKAccountManager.getCurrent()
        val hints = u.getHints()?.find(id)
        hints?.let {
            val currentHints = u.getHints()?.remove(it)
            if (currentHints != null) {
                currentHints.add(newHint)
                VKAccountEditor(u).setHints(currentHints).commit()
            }
        }
    }

    public fun hasHint(id: String): Boolean {
        return VKAccountManager.getCurrent().getHints()?.find(id) != null
    }

    public fun hideHint(id: String): Hint? {
        val currentHints = VKAccountManager.getCurrent().getHints()
        val hints = currentHints?.find(id)
        if (currentHints != null && hints != null) {
            AccountHideHelpHint(id).toObservable().subscribe()
            VKAccountManager.edit().setHints(currentHints.remove(hints)).commit()
        }

        // Returns the found hint even after removing it, or null when the account has no hints or
        // none with this id.
        return hints
    }
}
