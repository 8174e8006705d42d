package com.vk.profile.ui.picker

import android.content.Context
import android.content.Intent
import android.content.pm.ResolveInfo
import com.dalsaza.lite.R
import com.dalsaza.lite.dialogs.VKBottomSheetDialog
import com.vk.core.util.ToastUtils
import com.vk.profile.ui.b.AppPickerView

/** A bottom sheet of the apps that take an intent (the route apps of an address); the one tapped gets it. */
object AppPickerDialog {

    /** An app (resolveInfo) for intent; tag names the kind of app. */
    class AppPickerItem(val intent: Intent, val resolveInfo: ResolveInfo, val tag: String)

    fun show(context: Context, items: List<AppPickerItem>) {
        if (items.isEmpty()) {
            ToastUtils.show(R.string.profile_route_no_apps)
            return
        }
        val dialog = VKBottomSheetDialog(context)
        dialog.setContentView(AppPickerView(context, items, { item ->
            context.startActivity(Intent(item.intent).setClassName(item.resolveInfo.activityInfo.packageName, item.resolveInfo.activityInfo.name))
        }, dialog))
        dialog.show()
    }
}
