package com.vk.profile.ui.b

import android.view.View
import android.view.ViewParent

/** A tapped app of the picker goes to the picker's listener, and the sheet closes. */
class AppPickerClickListener(private val holder: AppPickerView.AppPickerHolder) : View.OnClickListener {
    override fun onClick(v: View) {
        val item = holder.currentItem ?: return
        var parent: ViewParent? = v.parent
        while (parent != null && parent !is AppPickerView) parent = parent.parent
        val picker = parent as? AppPickerView ?: return
        picker.listener?.invoke(item)
        picker.dialog.dismiss()
    }
}
