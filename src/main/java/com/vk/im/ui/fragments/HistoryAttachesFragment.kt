/*
 * Hosts the tabbed shared-media view for the dialog id stored under
 * ChatSettingsFragment.KEY_DIALOG_ID, or for dialog 0 when there are no arguments.
 */
package com.vk.im.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.dalsaza.lite.im.ImEngineProvider
import com.vk.core.fragments.FragmentImpl
import com.vk.im.ui.components.attaches_history.tabs.TabsHistoryAttachesVC
import com.vk.navigation.Navigator

/** The screen of a dialog's shared media (photos, videos, links), opened from the chat's settings. */
class HistoryAttachesFragment : FragmentImpl() {
    private var vc: TabsHistoryAttachesVC? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val vc = TabsHistoryAttachesVC(inflater.context, ImEngineProvider.getInstance(), arguments?.getInt(ChatSettingsFragment.KEY_DIALOG_ID) ?: 0)
        this.vc = vc
        return vc.createView()
    }

    override fun onDestroyView() {
        // Teardown goes through the controller's tab components, calling destroyView on each,
        // before the reference is dropped.
        vc?.components?.forEach { it.destroyView() }
        vc = null
        super.onDestroyView()
    }

    /**
     * Stores the id under the settings screen's key, the one onCreateView reads.
     */
    class Builder(dialogId: Int) : Navigator(HistoryAttachesFragment::class.java) {
        init {
            args.putInt(ChatSettingsFragment.KEY_DIALOG_ID, dialogId)
        }
    }
}
