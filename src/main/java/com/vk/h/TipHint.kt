/*
 * Renders a hint as a tip window over a fixed screen rectangle, with the account name put in place
 * of {user} in the title and text. The arrow, shadow and click listener are set beforehand through
 * chained builder calls and are read when render runs. The dialog that is shown comes back wrapped
 * so the caller can dismiss it.
 */
package com.vk.h

import android.app.Activity
import android.app.AlertDialog
import android.graphics.Rect
import android.graphics.RectF
import android.view.View
import com.vk.common.view.tips.TipTextWindow
import com.vk.core.util.Dismissable
import com.vk.dto.hints.Hint
import com.dalsaza.lite.auth.VKAccountManager

class TipHint constructor(id: String, private val rect: Rect) : HintRenderer(id) {
    private var hasArrow = false
    private var hasShadow = false
    private var onClickListener: View.OnClickListener? = null
    private val userName: String? get() = VKAccountManager.getCurrent().getName()

    /**
     * When the name is null or empty, the source comes back unchanged, placeholder included.
     */
    private fun substitude(source: String?, userName: String?): String? {
        var substitude: String? = source
        if (!userName.isNullOrEmpty()) {
            substitude = source?.replace("{user}", userName!!)
        }
        return substitude
    }

    override fun render(activity: Activity, hint: Hint): Dismissable? {
        val actionTitle: String? = substitude(hint.getTitle(), userName)
        val hintText = substitude(hint.getText(), userName) ?: ""
        // Nothing is shown when both end up empty; for example, a hint with a null title and null
        // text gives null.
        if (actionTitle.isNullOrEmpty() && hintText.isEmpty()) {
            return null
        }
        return DialogDismissable(TipTextWindow.show(activity, actionTitle, hintText, RectF(rect), hasArrow, onClickListener, hasShadow = hasShadow))
    }

    public fun withArrow(): TipHint {
        hasArrow = true
        return this
    }

    public fun onClick(onClickListener: View.OnClickListener): TipHint {
        this.onClickListener = onClickListener
        return this
    }

    public fun withShadow(): TipHint {
        hasShadow = true
        return this
    }

    class DialogDismissable constructor(private val dialog: AlertDialog) : Dismissable {
        override fun dismiss() {
            dialog.dismiss()
        }
    }
}
