package com.vk.discover

import android.graphics.Rect
import android.graphics.RectF
import android.view.View
import android.view.ViewGroup
import com.dalsaza.lite.R
import com.vk.common.view.tips.TipTextWindow
import com.vk.core.util.ContextExt
import com.vk.h.TipHint

/** A tap on the gateways header's title shows what the gateways are, under the title; the screen closes the hint when it goes. */
class HeaderTitleAction(private val parent: ViewGroup,
                        private val provider: GatewaySubscriptionsAdapter.HintDismissableProvider,
                        private val title: View) : View.OnClickListener {
    override fun onClick(v: View) {
        val activity = ContextExt.toActivity(parent.context) ?: return
        val rect = Rect()
        title.getGlobalVisibleRect(rect)
        val dialog = TipTextWindow.show(activity, null, activity.getString(R.string.discover_gateways_hint), RectF(rect), true, null)
        provider.getHintDismissable()?.setDismissable(TipHint.DialogDismissable(dialog))
    }
}
