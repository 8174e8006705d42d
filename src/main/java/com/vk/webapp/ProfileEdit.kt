package com.vk.webapp

import android.net.Uri
import android.os.Bundle
import com.vk.core.util.LangUtils

/**
 * Shows the page that edits the user's profile (edit on the pages' host), opened by its Builder.
 */
class ProfileEdit : VkUiFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        loadUrl(Uri.Builder().scheme("https").authority(VkUiFragment.getHost()).appendPath("edit").appendQueryParameter("lang", LangUtils.getLanguage()).build().toString())
    }
}
