package com.vk.common.view.tips

import android.app.Activity
import android.app.AlertDialog
import android.graphics.RectF
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.vk.core.util.Screen

/**
 * A tooltip: a small window with an optional title over its text, placed just under the anchor
 * rectangle (screen coordinates). A tap runs the click listener, if any, and closes it.
 */
object TipTextWindow {

    fun show(
        activity: Activity,
        title: String?,
        text: String,
        anchor: RectF,
        hasArrow: Boolean,
        onClick: View.OnClickListener?,
        hasShadow: Boolean = false
    ): AlertDialog {
        val padding = Screen.dp(12)
        val content = LinearLayout(activity).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(padding, padding, padding, padding)
            if (!title.isNullOrEmpty()) addView(TextView(activity).apply { this.text = title })
            if (text.isNotEmpty()) addView(TextView(activity).apply { this.text = text })
        }
        val dialog = AlertDialog.Builder(activity).setView(content).create()
        content.setOnClickListener {
            onClick?.onClick(it)
            dialog.dismiss()
        }
        dialog.setCanceledOnTouchOutside(true)
        dialog.window?.let { window ->
            window.setGravity(Gravity.TOP or Gravity.START)
            val params = window.attributes
            params.x = anchor.left.toInt()
            // With an arrow the tip stands a little off the anchor, as the arrow fills the gap.
            params.y = anchor.bottom.toInt() + if (hasArrow) Screen.dp(8) else 0
            if (!hasShadow) params.dimAmount = 0f
            window.attributes = params
        }
        dialog.show()
        return dialog
    }
}
