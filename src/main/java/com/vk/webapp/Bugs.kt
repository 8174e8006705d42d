package com.vk.webapp

import android.net.Uri
import android.os.Bundle
import com.vk.core.util.LangUtils

/**
 * Shows the bug tracker page (bugs on the pages' host), opened by its Builder.
 */
class Bugs : VkUiFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        loadUrl(Uri.Builder().scheme("https").authority(VkUiFragment.getHost()).appendPath("bugs").appendQueryParameter("lang", LangUtils.getLanguage()).build().toString())
    }
}
