package com.vk.core.fragments.a

import com.dalsaza.lite.utils.L
import java.lang.ref.SoftReference

// Keeps a soft reference to the single state holder that is currently bound
object DialogOverlayHolder {

    @JvmStatic
    fun bind(candidate: Any) {
        // A mismatch is only logged. The candidate still replaces any live holder.
        if (!isHolderEmpty) L.e("You must provide correct state holder through call unbind")
        this.holder = SoftReference(candidate)
    }

    @JvmStatic
    fun unbind(holder: Any?) {
        // Cleared even when the holder differs.
        if (this.holder?.get() != holder) L.e("You must provide correct state holder through call bind")

        this.holder = null
    }

    @JvmStatic
    val isHolderEmpty
        get() = holder?.get() == null

    private var holder: SoftReference<Any>? = null
}
