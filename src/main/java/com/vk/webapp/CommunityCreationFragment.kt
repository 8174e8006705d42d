package com.vk.webapp

import android.net.Uri
import android.os.Bundle
import com.vk.core.util.LangUtils
import com.vk.navigation.Navigator

/**
 * The web app that creates a community; once it tells the new community's id
 * (VKWebAppGroupCreated), the community's page opens in place of this screen.
 */
class CommunityCreationFragment : VkUiFragment() {

    private val callback = `CommunityCreationFragment$Callback`(this)

    override fun getAndroidBridge(): AndroidBridge = callback

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        loadUrl(Uri.Builder().scheme("https").authority(VkUiFragment.getHost()).appendPath("community_create").appendQueryParameter("lang", LangUtils.getLanguage()).build().toString())
    }

    fun finish() {
        activity?.finish()
    }

    class Builder : Navigator(CommunityCreationFragment::class.java)
}
